package unnamed;

/**
 * Contact API paths, on the same HOST as ApiUrls.
 */
public class ApiPaths {
    public static final String ADD_BLACKLIST = ApiUrls.HOST + "/add/blacklist";
    public static final String DELETE_FRIEND = ApiUrls.HOST + "/delete/friend";
    public static final String DELETE_GROUP = ApiUrls.HOST + "/delete/group";
    public static final String MOVE_GROUP = ApiUrls.HOST + "/move/group";
}
