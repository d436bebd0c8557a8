package com.ats.jnfe.service.comunicacao;

import br.com.jnfe.base.NFe;
import br.com.jnfe.base.ProcEmi;
import br.com.jnfe.base.TpAmb;

import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.EnvEvento;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.NFeSerie;
import com.ats.jnfe.pojo.auxiliar.ProtNFe;

import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;

/**
 * A lot is built in two steps: montaLote produces the EnvNFe, then montaXmlLote turns the same
 * notes and that EnvNFe into XML; montaXmlRetRecepcao later takes that EnvNFe again to query the
 * receipt. The two constants bound the same lot together: 50 notes of 12 KB each come to 50 ×
 * 12288 = 614400 bytes, above the 512000-byte limit, so such a lot has to be split even though the
 * count is within range.
 */
public interface NfeXmlService {

    /**
     * Quantidade máxima de notas fiscais em um lote de envio.
     */
    public static final int MAX_QTDE_NFE_POR_LOTE = 50;

    /**
     * Tamanho máximo (em bytes) do lote de envio (500 KB = 512000 bytes).
     */
    public static final int MAX_TAMANHO_LOTE = 500 * 1024;

    /**
     * Monta o objeto {@link EnvNFe} que representa o lote de envio.
     *
     * @param nfes    A(s) NFe(s) do lote atual.
     * @param procEmi origem do processo
     * @param tpAmb   Tipo de ambiente.
     * @return o lote de envio.
     */
    EnvNFe montaLote(List<? extends NFe> nfes, ProcEmi procEmi, TpAmb tpAmb);

    /**
     * Monta o XML do lote de envio.
     *
     * @param nfes   A(s) NFe(s) do lote atual.
     * @param evnNFe o lote montado pelo método montaLote.
     * @return um objeto do tipo Document contendo o lote no formato XML.
     */
    Document montaXmlLote(List<? extends NFe> nfes, EnvNFe evnNFe);

    /**
     * Monta a tag <code>consReciNFe</code> usada para consultar o resultado do processamento
     * do lote.
     *
     * @param envNFe o objeto que representa o envio do lote.
     * @return o XML da consulta do recibo do lote.
     */
    Document montaXmlRetRecepcao(EnvNFe envNFe);

    /**
     * Monta o XML para requisitar o cancelamento.
     *
     * @param protocolo o número do protocolo de autorização da NFe
     * @param justificativa a justificativa do cancelamento
     * @param nSeqEvento o número sequencial do evento
     * @param dhEvento a data/hora do evento
     * @return o XML do cancelamento.
     */
    Document montaXmlCancelamento(ProtNFe protocolo, String justificativa, int nSeqEvento, Date dhEvento);

    /**
     * Monta a tag <code>inutNFe</code>.
     *
     * @param serie a combinação da série, modelo e CUF
     * @param ambiente o ambiente que a inutilização deve ser utilizada
     * @param ano o ano que a inutilização deve ser utilizada
     * @param numeroInicial o número inicial do intervalo de inutilização.
     * @param numeroFinal o número final do intervalo de inutilização.
     * @param justificativa a justificativa da inutilização.
     * @return o objeto que representa a tag <code>inutNFe</code>.
     */
    Document montaXmlInutilizacao(NFeSerie serie, TpAmb ambiente, int ano, int numeroInicial, int numeroFinal, String justificativa);

    /**
     * Monta a tag <code>consSitNFe</code>.
     *
     * @param nfe a nota fiscal a ser consultada
     * @return o objeto que representa a tag <code>consSitNFe</code>.
     */
    Document montaXmlConsulta(NFe nfe);


    // --------------------- Metodos de Eventos --------------------------------------------------

    /**
     * Monta a tag <code>envEvento</code> com os eventos.
     *
     * @param envEvento os eventos a serem enviados.
     * @return o XML que representa a coleção de eventos.
     */
    Document montaXmlEvento(EnvEvento envEvento);


    /**
     * Monta o XML do evento de carta de correção.
     *
     * @param protocolo o número do protocolo de autorização da NFe
     * @param correcao a descrição da correção
     * @param nSeqEvento o número sequencial do evento
     * @return o XML da carta de correção.
     */
    Document montaXmlCartaCorrecao(ProtNFe protocolo, String correcao, int nSeqEvento);


    /**
     * Monta o XML do evento de manifestação do destinatário.
     *
     * @param emitente o emitente
     * @param manifestoDestinatario o objecto da manifestacao do destinatario
     * @return o XML da manifestação do destinatário.
     */
    Document montaXmlManifestacao(Emitente emitente, ManifestoDestinatario manifestoDestinatario);
}
