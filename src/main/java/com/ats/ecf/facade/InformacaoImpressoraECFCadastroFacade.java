package com.ats.ecf.facade;

import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.auxiliar.ECFMarcaImpressora;
import com.ats.framework.facade.CadastroFacade;

import java.util.List;

/**
 * Registration facade for the ECF printer record. It adds a list of known printer models and model
 * completion from data read off the printer.
 */
public interface InformacaoImpressoraECFCadastroFacade extends CadastroFacade<InformacaoImpressoraECF> {
    /**
     * lista os modelos de impressora conhecidos
     * @return lista de modelos de impressora conhecidos
     */
    List<ECFMarcaImpressora> listaModelosImpressora();
    
    /**
     * completa as informacoes de modelo da impressora com base nas suas caracteristicas
     * 
     * @param info informacoes recuperadas da impressora
     */
    void completaInformacoesImpressora(InformacaoImpressoraECF info);
}
