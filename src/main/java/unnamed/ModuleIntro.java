/*
 * Binds a module's id and its intro text from the "module_id" and "intro" keys; a missing intro
 * reads null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ModuleIntro {
    @SerializedName("module_id")
    private int moduleId;
    @SerializedName("intro")
    private String intro;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
