package com.ats.framework.tabela.engine.impl;

import com.ats.framework.model.pojo.acesso.TabelaConfig;
import com.ats.framework.tabela.engine.AtsTabelaEngine;
import com.ats.framework.tabela.mapper.AtsTabelaMapper;
import com.ats.framework.tabela.populator.AtsTabelaPopulator;
import com.ats.framework.tabela.xml.AtsTabelaXMLMapper;

import java.util.ArrayList;
import java.util.Map;

/**
 * Sub-classe que implementa métodos específicos para construção dinâmica de 
 * tabelas cujo <i>Populator/Mapper</i> gerem objetos do tipo <i>Collection</i>.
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
public class AtsTabelaCollectionEngineImpl<Populator extends AtsTabelaPopulator<Mapper>, Mapper extends AtsTabelaMapper, XMLMapper extends AtsTabelaXMLMapper> 
        extends AtsTabelaEngine {

    /**
     * Um bloco de código Javascript que contem todas as propri-
     * dades que serão passadas à Engine de montagem das tabelas 
     * dinâmicas. Geralmente é escrito assim:
     * 
     * <pre>
     * var tableConfig = { 
     *     'cellpadding' : 3, 
     *     'cellspacing' : 1, 
     *     'collection'  : 'ok', 
     *     'showRecordIndex' : true, 
     *     'mark' : false, 
     *     'pagingstyle' : 0,   // 0 para paginação normal, 1 para paginação por AJAX (Collection)
     *     'order' : [
     *          { 'nome' : 'Id',    'tipo': 'int',     'ordem', 'asc' }, 
     *          { 'nome' : 'Valor', 'tipo': 'int',     'ordem', 'asc' } 
     *     ],
     * 
     *     'toShow' : [ 
     *          { 'tamanho': '20px',  'alinhamento' : 'center' }, 
     *          { 'tamanho': '20px',  'alinhamento' : 'center' },
     *          { 'tamanho': '20px',  'alinhamento' : 'center' }, 
     *     ],
     *     
     *     'collection_config' : {
     *     	   'pagingDIV' : 'paginamentoTeste',
     * 		   'pagingDIVMessage' : 'exibir +1:0 mais 0 registros ao navegar!'
     * 	   },
     *     'paging' : [ '10', '<b>Voltar</b>', '<b>Avançar</b>', true ],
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
    public String processaTagJavascriptCompleta() {

        // Every configuration value below is appended through toString(), so a null cellPadding,
        // cellSpacing, showRecordIndex, mark or nRegistros throws NullPointerException.
        TabelaConfig configuracao = this.getConfiguracaoUsuario();
        StringBuilder retorno = new StringBuilder();

        //O número de registros deve ser predefinodo para evitar problemas na paginação 
        retorno.append("var totalRegistros").append(getNomeTabela()).append(" = ").append(getPopulator().getNumeroRegistros().toString()).append(";\r\n");

        //Página atual padrão é a primeira
        retorno.append("var paginaAtualCol").append(getNomeTabela()).append(" = ").append("0;\r\n");

        // The three variables share the table name as a suffix. For example, TabelaTeste gives
        // totalRegistrosTabelaTeste, paginaAtualColTabelaTeste and tableConfigTabelaTeste.
        retorno.append("var tableConfig").append(this.getNomeTabela()).append(" = {\n");
        retorno.append("'cellpadding' : ").append(configuracao.getCellPadding().toString()).append(",\r\n");
        retorno.append("'cellspacing' : ").append(configuracao.getCellSpacing().toString()).append(",\r\n");

        retorno.append(processaIdChave());
        retorno.append("'showRecordIndex' : ").append(configuracao.getShowRecordIndex().toString()).append(",\r\n");
        retorno.append("'mark' : ").append(configuracao.getMark().toString()).append(",\r\n");
        // This is fixed at 1, AJAX paging in the legend above, where the Object engine emits 0.
        retorno.append("'pagingstyle' : ").append("1,\r\n");

        retorno.append("'order' :").append(processaOrder(configuracao));
        retorno.append(processaConfiguracoesGerais((ArrayList) getPopulator().getMapper().getColunasMostrar())).append("\r\n");
        retorno.append("'toShow' :").append(processaMostrarUsuario(configuracao)).append("\r\n");
        // The page size is written unquoted. For example, 10 gives [10,'<b>Voltar</b>',
        // '<b>Avançar</b>', true ].
        retorno.append("'paging' : [").append(configuracao.getNRegistros().toString()).append(",").append("'<b>Voltar</b>', ").append("'<b>Avançar</b>', ").append("true ").append("],\r\n");
        // css is the last member, so it takes no trailing comma before the closing brace.
        retorno.append("'css' : [").append(this.processaStyle()).append("]\r\n").append("};\r\n");

        return retorno.toString();
    }

    /* (non-Javadoc)
     * @see com.ats.framework.tabela.engine.AtsTabelaEngine#processaTotalizadores()
     */

    @Override
    public String processaTotalizadores() {

        // The map must not be null, since isEmpty is called on it directly.
        Map<String, Double> mapa = getPopulator().getTotalizadores();

        // With no totals the result is the JavaScript empty-string literal, so the output is
        // always a valid expression.
        String retorno = "''";

        if (!mapa.isEmpty()) {

            StringBuilder sb = new StringBuilder();

            sb.append("{");

            boolean primeiro = true;

            // Keys and values are both single-quoted and follow the map's iteration order. For
            // example, Valor=12.5 and Qtd=3.0 give {'Valor':'12.5','Qtd':'3.0'}.
            for (Map.Entry<String, Double> entry : mapa.entrySet()) {

                // A comma goes before every entry except the first, so there is none after the
                // last one.
                if (!primeiro) {

                    sb.append(',');
                }

                sb.append('\'')
                        .append(entry.getKey())
                        .append("':'")
                        .append(entry.getValue())
                        .append('\'');

                primeiro = false;
            }

            sb.append('}');

            retorno = sb.toString();

            return retorno;
        }

        return retorno;
    }
}
