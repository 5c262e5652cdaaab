package unnamed;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * A response envelope whose "data" is one object of the bean class (lists inside it stay part of
 * the bean).
 */
public class BeanResponse<T> extends PagedResponse<T> {

    private final Class<T> beanClass;

    public BeanResponse(Class<T> beanClass) {
        // No item class for the base: it checks the envelope and leaves "data" (and a "list" in it) to this bean.
        super(null);
        this.beanClass = beanClass;
    }

    @Override
    public Object parse(String body) throws Exception {
        // The envelope is checked (and a failure thrown) by PagedResponse.
        super.parse(body);
        JSONObject data = getDataObject().optJSONObject("data");
        return new Gson().fromJson(data != null ? data.toString() : body, beanClass);
    }
}
