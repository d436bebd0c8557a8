package com.ats.jnfe.service.comunicacao;

import com.ats.jnfe.pojo.enumeration.TipoEventoNFE;

/**
 * Maps a layout version and event type to the schema file paths that belong to them.
 */
public interface NfeXmlSchemaService {

    /**
     * Obtem os caminhos dos schemas referentes à versão de layout e ao tipo de evento.
     *
     * @param conteudoXML o conteúdo XML, do qual se determinam o tipo e a versão de layout
     * @param tipoEvento o tipo do evento
     * @return a lista de arquivos de schemas referentes à versão de layout.
     */
    String[] obtemCaminhosSchemas(String conteudoXML, TipoEventoNFE tipoEvento);
}
