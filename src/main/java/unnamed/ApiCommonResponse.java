package unnamed;

/**
 * The plain envelope of an API response (result and msg), for requests whose reply carries no data.
 */
public class ApiCommonResponse extends BaseResponse2 {
}
