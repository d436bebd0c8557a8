/*
 * Declares a single lookup that turns a prefix and a CEP number into a Map.
 */
package com.ats.basico.view.bean;

import java.util.Map;

public interface CepBean {

    public Map retornaEndereco(String prefixo, String numeroCep);

}
