// Stands for Hilt's generated injector interface of the messaging service.
package unnamed;

public interface MessagingServiceInjector {
}
