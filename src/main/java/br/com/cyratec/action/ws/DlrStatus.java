/*
 * JAXB bean for the dlrStatus request: three string fields that JAXB reads and writes directly,
 * emitted as XML elements in the propOrder sequence.
 */
package br.com.cyratec.action.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This is the request wrapper for dlrStatus. propOrder follows the parameter order of
 * SendMessage.dlrStatus: user, password, smsId.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dlrStatus", propOrder = {
    "user",
    "password",
    "smsId"
})
public class DlrStatus {

    // With FIELD access every non-static, non-transient field is bound, so a new field must also
    // be named in propOrder or JAXB rejects the class.
    protected String user;
    protected String password;
    protected String smsId;

    public String getUser() {
        return user;
    }

    public void setUser(String value) {
        this.user = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public String getSmsId() {
        return smsId;
    }

    public void setSmsId(String value) {
        this.smsId = value;
    }

}
