/*
 * Contract for one entry point running a named master-detail grid operation.
 */
package com.ats.framework.view.dwr;

import java.util.ArrayList;

public interface AtsMestreDetalhe {

    ArrayList<Object> efetuaOperacao(String operacao, ArrayList<String> ordemOperacao, ArrayList<String> valores,
            String colecao, String dados, String nomeInstanciaJavaScript);
}
