package com.ats.relatorio.facade;

import com.ats.etiqueta.pojo.auxiliar.Etiqueta;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Report facade that also manages saved labels and label images. The report type is always the
 * base Relatorio.
 */
public interface EtiquetaRelatorioFacade<Filtro extends Serializable> extends
        RelatorioFacade<Relatorio, Filtro> {

    /**
     * Método para listar etiquetas salvas para um determinado relatório.
     * 
     * @param nomeRelatorio Nome do relatório
     * @return Lista de Codigo -> nomeEtiqueta
     */
    List<ChaveValor<Long, String>> listaChaveValor(String nomeRelatorio);

    /**
     * Método para carregar uma etiqueta previamente salva a partir do seu código.
     * 
     * @param codigoEtiqueta Código da etiqueta
     * @return Etiqueta (json)
     */
    String carregaJson(Long codigoEtiqueta);

    /**
     * Método para persistir etiqueta salva.
     * 
     * @param etiqueta Etiqueta
     * @return Código da etiqueta salva
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    long salva(Long id, String nomeRelatorio, Etiqueta etiqueta);

    /**
     * Método para excluir uma etiqueta previamente salva a partir do seu código.
     * 
     * @param codigoEtiqueta Código da etiqueta
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void exclui(Long codigoEtiqueta);
    
    /**
     * Writes, so it needs a read-write transaction and joins one that is already open.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void incluiImagem(InputStream imagem);
    
    /**
     * Read-only. SUPPORTS joins the caller's transaction when there is one and runs without one
     * otherwise.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    List<String> imagensDisponiveis();

}
