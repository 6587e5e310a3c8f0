/*
 * Stand-in for the host app's ctrip.business.ViewModel: the base of the module's view-side data
 * models. Serializable, so a model can travel in a Bundle, and cloneable (a shallow copy that the
 * models' own clone() methods deepen where they need to).
 */
package ctrip.business;

import java.io.Serializable;

public class ViewModel implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    /** Whether the model holds what its page needs; the base asks for nothing. */
    public boolean isValidate() {
        return true;
    }

    /** Resets the model's fields; the base holds none. */
    public void clean() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
