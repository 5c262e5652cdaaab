package unnamed;

/**
 * Where the downloader gets its HTTP client settings from: the app hands Downloader.init a
 * ClientCreator.
 */
public class OkHttpClientFactory {

    public interface ClientCreator {
        DownloadHttpClient createClient();
    }
}
