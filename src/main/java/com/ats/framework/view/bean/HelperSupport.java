/*
 * Declares a getter and setter for a form helper typed as a FormHelper subtype.
 */
package com.ats.framework.view.bean;

import com.ats.framework.view.helper.FormHelper;

public interface HelperSupport<Helper extends FormHelper> {

    Helper getHelper();

    void setHelper(Helper helper);

}
