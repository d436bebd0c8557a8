/*
 * Masked text field that picks one of two fixed masks from the pessoaFJ attribute. It starts with
 * mask type "generic", and setPessoaFJ turns the chosen value into a mask through the inherited
 * setMask. The mask itself is saved with the HtmlMaskText state, while this class only adds
 * pessoaFJ to the saved array.
 */
package com.ats.framework.faces.component.html;

import com.ats.framework.exception.AtsTagLibException;
import com.ats.framework.faces.exception.AtsComponentException;

import javax.faces.context.FacesContext;

public class HtmlCnpjCpfText extends HtmlMaskText {
    
    public static final String COMPONENT_TYPE = "ats.faces.CnpjCpfText";

    /**
     * Accepted pessoaFJ values; matching is exact and case-sensitive, so "Fisica" is rejected.
     */
    public  static String FISICA        = "fisica"             ;
    public  static String JURIDICA      = "juridica"           ;
    /**
     * Masks with 11 and 14 digit placeholders respectively.
     */
    public  static String MASCARA_FISICA    = "###.###.###-##" ;
    public  static String MASCARA_JURIDICA  = "##.###.###/####-##" ;

    private String pessoaFJ = null;
    
    public HtmlCnpjCpfText() {
        try {
            setMaskType("generic");
        }
        catch (AtsComponentException e) {
            e.printStackTrace();
        }
    }
    
    public String getPessoaFJ() {
          return pessoaFJ;
    }
    
    public void setPessoaFJ(String pessoaFJ) throws AtsTagLibException {
        
        // An unknown value throws before the field is assigned, so the previous pessoaFJ and mask
        // stay in place; null skips the mask change but is still stored.
        if (pessoaFJ != null) {

            if (pessoaFJ.equals(FISICA)) {
                setMask(MASCARA_FISICA);
            }
            else if (pessoaFJ.equals(JURIDICA)) {
                setMask(MASCARA_JURIDICA);
            }
            else {
                throw new AtsTagLibException("Valor inválido para campo pessoaFJ. Os valores válidos são \"" + FISICA + "\" e \"" + JURIDICA + "\"");
            }
        }
        this.pessoaFJ = pessoaFJ;
      
    }
    
    public void restoreState(FacesContext context, Object state) {
        Object []values = (Object[]) state;
        super.restoreState(context, values[0]);
        pessoaFJ = (String) values[1];
    }
    
    public Object saveState(FacesContext context) {
        Object []values = new Object[2];
        values[0] = super.saveState(context);
        values[1] = pessoaFJ;
        return values;
    }
}
