/*
 * Declares a SOAP service through which a client pulls new registry records: plans, promotions,
 * operations, price types, table types, manufacturers, product groups, items with services, and
 * units. The first three operations take no arguments, while the others receive one or two lists
 * of Strings from the client and return a collection for each call. Items and operations come back
 * as the transfer classes ItemSincronizacao and OperacaoTelefoniaSincronizacao rather than as
 * registry classes.
 */
package com.ats.operadora.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.operadora.model.pojo.ItemSincronizacao;
import com.ats.operadora.model.pojo.OperacaoTelefoniaSincronizacao;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoPreco;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.util.Collection;
import java.util.List;

import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.apache.cxf.annotations.WSDLDocumentation;

@WebService
@XmlSeeAlso({ Pessoa.class, Filial.class, Juridica.class, Fisica.class })
public interface SincronizadorCadastrosTelefoniaFacade{
    @WSDLDocumentation(value = "Busca novos planos no banco operadora.")
    public Collection<PlanoTelefonia> buscaNovosPlanosTelefonia();

    @WSDLDocumentation(value = "busca novasPromoções")
    public Collection<PromocaoTelefonia> buscaNovasPromocoesTelefonia();

    @WSDLDocumentation(value = "Busca novas operações telefonia no banco operadora.")
    public Collection<OperacaoTelefoniaSincronizacao> buscaNovaOperacaoTelefonia();

    @WSDLDocumentation(value = "Busca novos tipos de preço.")
    Collection<TipoPreco> buscaNovoTipoPrecoTelefonia(@WebParam(name = "listaTipoPrecoCliente") final List<String> listaTipoPrecoCliente);

    @WSDLDocumentation(value = "Busca novos tipos de tabela.")
    Collection<TipoTabelaPrecoTelefonia> buscaNovoTipoTabelaTelefonia(@WebParam(name = "listaTipoTabelaCliente") final List<String> listaTipoTabelaCliente);

    @WSDLDocumentation(value = "Busca novos fabricantes.")
    Collection<Fabricante> buscaNovoFabricanteTelefonia(@WebParam(name = "listaFabricanteCliente") final List<String> listaFabricanteCliente);

    @WSDLDocumentation(value = "Busca novos grupos.")
    Collection<GrupoProduto> buscaNovoGrupoTelefonia(@WebParam(name = "listaGrupoCliente") final List<String> listaGrupoCliente);

    // The only operation with two list parameters, each published under its own @WebParam name;
    // its results use the ItemSincronizacao transfer class.
    @WSDLDocumentation(value = "Busca novos itens e serviços.")
    Collection<ItemSincronizacao> buscaNovoItemServicoTelefonia(@WebParam(name = "listaItemCliente") final List<String> listaItemCliente, @WebParam(name = "listaServicoCliente") List<String> listaServicoCliente);

    @WSDLDocumentation(value = "Busca novas unidades.")
    Collection<Unidade> buscaNovaUnidadeTelefonia(@WebParam(name = "listaUnidadeCliente") final List<String> listaUnidadeCliente);    
}
