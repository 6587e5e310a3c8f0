/*
 * Stand-in for the host app's ctrip.business.CtripBusinessBean: the base of every server request,
 * response and data model. It carries the service code the request is sent under, and copies
 * itself field by field (a shallow copy, as the models' own clone() methods expect).
 */
package ctrip.business;

import java.io.Serializable;

public class CtripBusinessBean implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    /** The code of the service this bean is sent under; set by each request's constructor. */
    public String realServiceCode = "";

    public String getRealServiceCode() {
        return realServiceCode;
    }

    public void setRealServiceCode(String realServiceCode) {
        this.realServiceCode = realServiceCode;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
