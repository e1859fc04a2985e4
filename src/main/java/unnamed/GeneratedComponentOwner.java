// Stands for Hilt's GeneratedComponentManager: a class that owns a generated component.
package unnamed;

public interface GeneratedComponentOwner {
    Object generatedComponent();
}
