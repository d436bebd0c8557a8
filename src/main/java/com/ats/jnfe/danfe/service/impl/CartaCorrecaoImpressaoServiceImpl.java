/*
 * Builds the data for the Carta de Correção report. It loads the full record of the letter's
 * person, unwraps the person, city and state from persistence proxies, and returns the letter as a
 * one-row Jasper bean source. The `filial` and `decorator` report parameters come from injected
 * services. `listaRelatorios` offers one template whatever view is asked. Each collaborator is
 * injected by setter, and its getter throws `ConfigurationException` while it is unset, so a
 * missing wiring fails at first use.
 */
package com.ats.jnfe.danfe.service.impl;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.jnfe.danfe.service.CartaCorrecaoImpressaoService;
import com.ats.jnfe.pojo.auxiliar.CartaCorrecaoAux;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Classe para manter métodos para gerar dados para relatório de Carta de Correção.
 * 
 */
public class CartaCorrecaoImpressaoServiceImpl implements CartaCorrecaoImpressaoService {

	private AcessoService<Permissao> acessoService;
	private PessoaBO<Pessoa> pessoaBO;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, CartaCorrecaoAux cartaCorrecaoAux) {
		Pessoa pessoa = new Pessoa();
		// Reloads the person from the BO using the one the letter carries, then unwraps the proxy
		// into a concrete `Pessoa` so the report engine can read its properties directly.
		pessoa = PersistentUtil.deproxy(getPessoaBO().busca(cartaCorrecaoAux.getPessoa()), Pessoa.class);
		// The city must be unwrapped and set back before the next line reads its state; otherwise
		// the state would be fetched through the still-proxied city.
		pessoa.getEndereco().setCidade(PersistentUtil.deproxy(pessoa.getEndereco().getCidade(), Cidade.class));
		pessoa.getEndereco().getCidade().setEstado(PersistentUtil.deproxy(pessoa.getEndereco().getCidade().getEstado(), Estado.class));
		// Puts the loaded person back on the letter, because the report reads the person from this
		// bean and not from a separate parameter.
		cartaCorrecaoAux.setPessoa(pessoa);
		
		// A one-element list gives the report exactly one row, the letter. The map passes the
		// current branch as `filial` and the decorator factory as `decorator`.
		return new DadosRelatorioSimples(new JRBeanCollectionDataSource(CollectionUtil.listOf(cartaCorrecaoAux)),
			new MapBuilder().put("filial", getAcessoService().getFilial()).put("decorator", getDecoratorFactory()).getMap());
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		// The view name is not consulted, so every view gets the same single template.
		Collection<Relatorio> colecao = new ArrayList<>();
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("impressaoCartaCorrecao");

		colecao.add(rel);
		return colecao;
	}
	
	/*==========================================================================================
	 * Geters and seters
	 *=========================================================================================*/
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public AcessoService<Permissao> getAcessoService() {
		// Fails fast when the access service was not injected, instead of a `NullPointerException`
		// deep in report building.
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		if (pessoaBO == null) {
			throw new ConfigurationException("BO de pessoa não informado.");
		}
		return pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}
}
