package unnamed;

import java.lang.reflect.Type;

/**
 * An ApiCallback whose failures may also be handled under the name onFailure.
 */
public abstract class JsonCallback<T> extends ApiCallback<T> {

    public JsonCallback(Class<T> dataClass) {
        super(dataClass);
    }

    public JsonCallback(Type dataType) {
        super(dataType);
    }

    @Override
    public boolean onErrorCode(int errorCode) {
        return onFailure(errorCode);
    }

    public boolean onFailure(int errorCode) {
        return false;
    }
}
