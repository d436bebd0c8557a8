package com.ats.jnfe.service.comunicacao;

import br.com.jnfe.base.TpAmb;

import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.RetConsReciNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsSitNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsStatServ;
import com.ats.jnfe.pojo.auxiliar.RetDownloadNFe;
import com.ats.jnfe.pojo.auxiliar.RetEnvEvento;
import com.ats.jnfe.pojo.auxiliar.RetEnviNFe;
import com.ats.jnfe.pojo.auxiliar.RetInutNFe;
import com.ats.jnfe.pojo.enumeration.TipoEventoNFE;

import org.w3c.dom.Document;

/**
 * Este serviço é responsável por enviar as mensagens da NFe para o servidor.
 * <p>Todas as messagens trocadas utilizam documentos XML representados por instâncias de
 * {@link org.w3c.dom.Document}.</p>
 *
 * @see NfeXmlService
 * @see NfeXmlSchemaService
 */
public interface NfeComunicacaoService {

    // --------------------- Métodos de consulta do status do serviço ------------------------------

    RetConsStatServ nfeStatusServicoNF(Emitente emitente, TpAmb tpAmb);

    // --------------------- Métodos para "assinar" o lote diretamente -----------------------------

    /**
     * Realiza o envio do lote para o servidor informando o ambiente que deve ser utilizado.
     *
     * @param lote       o XML do lote de NFe.
     * @param emitente   a pessoa emitente das NFe.
     * @param tpAmb      o tipo de ambiente que deve ser utilizado.
     * @return o retorno do envio do lote.
     */
    RetEnviNFe nfeEnvioLote(Document lote, Emitente emitente, TpAmb tpAmb);

    /**
     * Assina o lote de NFe.
     *
     * @param lote o documento XML que representa o lote de NFe.
     * @return o lote assinado.
     */
    Document nfeAssinaturaLote(Document lote);

    // --------------------- Consulta do retorno do processamento do lote --------------------------

    /**
     * Realiza a consulta do status do processamento do lote no servidor.
     *
     * @param recibo       o XML do recibo.
     * @param emitente     a pessoa que emitiu o lote de NFe e detêm o número do recibo.
     * @param tpAmb        o tipo de ambiente que deve ser consultado.
     * @return o retorno da consulta do recibo.
     */
    RetConsReciNFe nfeRetRecepcao(Document recibo, Emitente emitente, TpAmb tpAmb);

    /**
     * Realiza a consulta do status do processamento do lote no servidor.
     *
     * @param recibo       o XML do recibo.
     * @param emitente     a pessoa que emitiu o lote de NFe e detêm o número do recibo.
     * @param tpAmb        o tipo de ambiente que deve ser consultado.
     * @param tentativas   número de tentativas para a leitura do retorno do lote.
     * @return o retorno da consulta do recibo.
     */
    RetConsReciNFe nfeRetRecepcao(Document recibo, Emitente emitente, TpAmb tpAmb, int tentativas);

    // --------------------- Métodos para Inutilização ---------------------------------------------

    /**
     * Envia o pedido de inutilização de números de NFe para o servidor.
     *
     * @param inutilizacao o XML que representa o pedido de inutilização de números de NFe
     * @param emitente     a pessoa emitente
     * @param tpAmb        o tipo de ambiente que deve ser utilizado
     * @return o retorno da inutilização pelo servidor.
     */
    RetInutNFe nfeInutilizacaoNF(Document inutilizacao, Emitente emitente, TpAmb tpAmb);

    // --------------------- Métodos para Consulta de NFe ------------------------------------------

    /**
     * Envia o pedido de consulta de NFe para o servidor.
     *
     * @param consulta o XML que representa o pedido de consulta de NFe
     * @param emitente a pessoa emitente
     * @param tpAmb    o tipo de ambiente que deve ser utilizado
     * @return o retorno da consulta pelo servidor.
     */
    RetConsSitNFe nfeConsultaNF(Document consulta, Emitente emitente, TpAmb tpAmb);

    /**
     * Envia o pedido de Evento de NFe já assinado para o servidor, como o produzido por
     * {@link #nfeAssinaturaEvento(org.w3c.dom.Document)}.
     *
     * @param evento      a tag {@code envEvento} que representa o pedido do evento
     * @param emitente    a pessoa emitente do evento
     * @param tpAmb       o tipo de ambiente que deve ser utilizado
     * @param tipoEvento  o tipo do evento
     * @return o retorno do servidor para o evento.
     */
    RetEnvEvento nfeRecepcaoEventoAssinado(Document evento, Emitente emitente, TpAmb tpAmb, TipoEventoNFE tipoEvento);

    /**
     * Takes the same arguments as nfeRecepcaoEventoAssinado, whose contract requires a document
     * already signed, such as the result of nfeAssinaturaEvento; this method states no such
     * requirement. The evento parameter is the envEvento tag, tpAmb selects the environment and
     * tipoEvento the kind of event.
     */
    RetEnvEvento nfeRecepcaoEvento(Document evento, Emitente emitente, TpAmb tpAmb, TipoEventoNFE tipoEvento);

    /**
     * Assina a tag {@code evento} contida no parâmetro.
     *
     * @param evento a tag evento a ser assinada
     * @return o documento assinado.
     */
    Document nfeAssinaturaEvento(Document evento);

    // --------------------- Métodos para realiza o download da NFe --------------------------------

    RetDownloadNFe downloadNFe(String chaveAcesso, Emitente emitente, TpAmb tpAmb);
}
