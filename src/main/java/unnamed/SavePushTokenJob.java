// Stands for the app's coroutine that saves a new push token.
package unnamed;

public final class SavePushTokenJob implements Runnable {
    private final PushRepository repository;
    private final String token;

    public SavePushTokenJob(PushRepository repository, String token, Object continuation, int arity) {
        this.repository = repository;
        this.token = token;
    }

    @Override
    public void run() {
        repository.preferences.edit().putString(PushRepository.KEY_TOKEN, token).commit();
    }
}
