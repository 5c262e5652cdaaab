package unnamed;

/**
 * The envelope of an API response (result and msg), as the meet screens name it.
 */
public class BaseResponse extends com.nordenex.hepaiandroid.meet.dao.BaseResponse {
}
