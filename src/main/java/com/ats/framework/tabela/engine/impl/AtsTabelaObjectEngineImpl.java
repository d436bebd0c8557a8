package com.ats.framework.tabela.engine.impl;

import com.ats.framework.model.pojo.acesso.TabelaConfig;
import com.ats.framework.tabela.engine.AtsTabelaEngine;
import com.ats.framework.tabela.mapper.AtsTabelaMapper;
import com.ats.framework.tabela.populator.AtsTabelaPopulator;
import com.ats.framework.tabela.xml.AtsTabelaXMLMapper;

import java.util.ArrayList;

/**
 * Sub-classe que implementa métodos específicos para construção dinâmica de 
 * tabelas cujo <i>Populator/Mapper</i> gerem objetos do tipo <i>Object</i>.
 *
 * @param <Populator>       Subclasse específica do Populator correspondente à esta Engine.
 * @param <Mapper>          Subclasse específica do Mapper correspondente à esta Engine.
 * @param <XMLMapper>       Subclasse específica do XMLMapper correspondente à esta Engine.
 * 
 * @see AtsTabelaPopulator
 * @see AtsTabelaMapper
 * @see AtsTabelaXMLMapper
 * @see AtsTabelaEngine
 */
public class AtsTabelaObjectEngineImpl<Populator extends AtsTabelaPopulator<Mapper>, Mapper extends AtsTabelaMapper, XMLMapper extends AtsTabelaXMLMapper> 
        extends AtsTabelaEngine {

    /**
     * Gera um bloco de código Javascript que contem todas as propri-
     * dades que serão passadas à Engine de montagem das tabelas dinâmicas. <br>
     * Geralmente é escrito assim:
     * 
     * <pre>
     * var tableConfig = { 
     *     'cellpadding' : 3, 
     *     'cellspacing' : 1, 
     *     'collection'  : 'ok', 
     *     'showRecordIndex' : true, 
     *     'mark' : false, 
     *     'pagingstyle' : 0, // 0 para paginação normal, 1 para paginação por AJAX (Collection)
     *     'order' : [
     *          {'nome':'Id','tipo': 'int', 'ordem','asc'},
     *          {'nome':'Valor','tipo': 'int','ordem','asc'} 
     *     ],
     *     'toShow' : [ 
     *          {'tamanho': '20px','alinhamento' : 'center'},
     *          {'tamanho': '20px','alinhamento' : 'center'},
     *          {'tamanho': '20px','alinhamento' : 'center'}, 
     *     ],
     *     'paging' : [ '10', 'Voltar', 'Avançar', true ],
     *     'css' : ["corpoTabela","linhaTabela"] 
     * };
     * </pre>
     * 
     * A tag deve ser construída com o nome da tabela concatenado à string <i>'tableConfig'</i>.
     * Assim, para a tabela <i>TabelaTeste</i>, a variável javascript deve ser
     * nomeada <i>tableConfigTabelaTeste</i>.
     * 
     * @return Uma <b>String</b> representando o conteúdo em Javascript da configuração da tabela.
     */
    @Override
    @SuppressWarnings("unchecked")
    public String processaTagJavascriptCompleta() {

        // Values below are appended as objects, without toString(), so a null is written as the
        // word null in the script instead of throwing.
        TabelaConfig configuracao = this.getConfiguracaoUsuario();
        StringBuilder retorno = new StringBuilder();

        //O número de registros deve ser predefinodo para evitar problemas na paginação 
        retorno.append("var totalRegistros").append(getNomeTabela()).append(" = ").append(getPopulator().getNumeroRegistros()).append(";\r\n");
        
        //Página atual padrão é a primeira 
        retorno.append("var paginaAtualCol").append(getNomeTabela()).append(" = ").append("0;\r\n");

        retorno.append("var tableConfig").append(this.getNomeTabela()).append(" = {\r\n");
        retorno.append("'cellpadding' : ").append(configuracao.getCellPadding()).append(",\r\n");
        retorno.append("'cellspacing' : ").append(configuracao.getCellSpacing()).append(",\r\n");

        retorno.append(processaIdChave());
        retorno.append("'showRecordIndex' : ").append(configuracao.getShowRecordIndex()).append(",\n");
        retorno.append("'mark' : ").append(configuracao.getMark()).append(",\r\n");
        // This is fixed at 0, normal paging in the legend above, where the Collection engine emits
        // 1.
        retorno.append("'pagingstyle' : ").append("0,\r\n");

        retorno.append("'order' :").append(processaOrder(configuracao));
        retorno.append(processaConfiguracoesGerais((ArrayList) getPopulator().getMapper().getColunasMostrar())).append("\r\n");
        retorno.append("'toShow' :").append(processaMostrarUsuario(configuracao)).append("\r\n");
        retorno.append("'paging' : [").append(configuracao.getNRegistros()).append(",").append("'<b>Voltar</b>', ").append("'<b>Avançar</b>', ").append("true ").append("],\n");
        // css is the last member, so it takes no trailing comma before the closing brace.
        retorno.append("'css' : [").append(this.processaStyle()).append("]\n").append("};\r\n");

        return retorno.toString();
    }

    /**
     * Não implementado! 
     * Tabelas cujo <i>Populator</i> gere objetos do tipo <i>Object</i> não
     * tratam totalizadores.
     * 
     * @return Uma string vazia.
     * 
     * @see com.ats.framework.tabela.engine.AtsTabelaEngine#processaTotalizadores()
     */
    @Override
    public String processaTotalizadores() {

        // Unlike the Collection engine, which emits '' when there are no totals, this yields empty
        // text.
        return "";
    }
}
