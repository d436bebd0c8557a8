package com.ats.basico.model.service.impl;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.filtro.RelatorioCadastrosPessoaFiltroIDFilter;
import com.ats.basico.model.service.RelatorioCadastrosPessoaFiltroIdService;
import com.ats.caixa.dinamico.ParametroContaCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Implementação padrão do serviço de gerência do relatório de Catastro de Pessoa -
 * Filtro por Id.
 * 
 *
 */
public class RelatorioCadastrosPessoaFiltroIdServiceImpl
		extends AbstractCollectionSimplesRelatorioService<RelatorioCadastrosPessoaFiltroIDFilter, Pessoa>
		implements RelatorioCadastrosPessoaFiltroIdService {

	/** Componente responsável pela realização de operações sobre instâncias de {@link Pessoa}. */
	private PessoaBO<Pessoa> pessoaBO;

	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	/** Componente de acesso, contendo métodos capazes de buscar informações sobre a conexão em questão. */
	private AcessoService<Permissao> acessoService;

	/** Componente capaz de configurar a máscara das contas-caixa. */
	private ParametroContaCaixa parametroContaCaixa;

	/**
	 * An empty result raises ValidationException instead of producing an empty report. The
	 * "empresa" parameter holds the current branch, for example "Filial: " followed by the filial
	 * name.
	 */
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioCadastrosPessoaFiltroIDFilter filtro) {

		// Cria uma coleção auxiliar destinada à listagem das instâncias de Pessoa encontradas
		Collection<Pessoa> dadosPessoa = listaDados(rel, filtro);

		if (dadosPessoa.size() > 0) {
			return new DadosRelatorioSimples(new JRBeanCollectionDataSource(dadosPessoa),//
					new MapBuilder().put("empresa", "Filial: " + getAcessoService().getFilial().getNome()).getMap());

		} else {
			throw new ValidationException("Não foram encontradas dados para a filtragem informada.");
		}
	}

	/**
	 * This returns at most one Pessoa. Conta-caixa masking and CPF/CNPJ formatting are written
	 * back into the fields of the object obtained by id, so that object is the one the report
	 * receives.
	 */
	@Override
	protected Collection<Pessoa> listaDados(Relatorio rel, RelatorioCadastrosPessoaFiltroIDFilter filtro) {

		Pessoa pessoa = new Pessoa();

		// Obtem a pessoa baseando-se no ID informado(através do filtro)
		pessoa = pessoaBO.buscaPeloId(filtro.getId());

		// Verifica qual ficha cadastral será gerada, caso a pessoa tenha sido encontrada
		if (pessoa != null) {
			// When no Pessoa is found, the title and model name stay unchanged and the empty
			// collection makes montaDataSource raise ValidationException.
			ConfiguraRelatorio(rel, pessoa);
		}

		// Cria uma coleção auxiliar para atualizar possíveis dados necessários.
		Collection<Pessoa> dadosPessoa = new ArrayList<Pessoa>();

		if (pessoa != null) {
			Pessoa pes = new Pessoa();
			pes = pessoa;

			// TEM QUE ADICIONA PARA QUE POSSA SER UTILIZADO NO CONFIGURA CONTACAIXA. //
			if (pessoa instanceof Fornecedor) {
				// Only Fornecedor instances carry a conta-caixa here, so the cast inside
				// configuraContaCaixa depends on this check.
				configuraContaCaixa(pessoa);
			}

			// Configura o CPF ou CNPJ que será mostrado.
			formataCpfCnpj(pessoa);

			dadosPessoa.add(pes);
		}

		return dadosPessoa;
	}

	/**
	 * The branch order matters. Cliente is tested first, and Transportadora is split from plain
	 * Fornecedor by explicit instanceof checks. A type matching no branch keeps whatever model
	 * name rel already had.
	 */
	@Override
	public void ConfiguraRelatorio(Relatorio rel, Pessoa pessoa) {

		// The title comes from the runtime class name. For example, a Cliente gives "FICHA
		// CADASTRAL DE CLIENTE".
		rel.setTitulo("FICHA CADASTRAL DE " + pessoa.getClass().getSimpleName().toUpperCase());

		// De acordo com a instância retornada pela pesquisa, o nome do modelo deverá ser alterado para que o
		// correspondente seja chamado.
		if (pessoa instanceof Cliente) {
			rel.setNomeModelo("relatorioCliente");
		} else if (pessoa instanceof Fornecedor && !(pessoa instanceof Transportadora)) {
			rel.setNomeModelo("relatorioFornecedor");
		} else if (pessoa instanceof Fornecedor && pessoa instanceof Transportadora) {
			rel.setNomeModelo("relatorioTransportadora");
		} else if (pessoa instanceof Vendedor) {
			rel.setNomeModelo("relatorioVendedor");
		}
	}

	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t) {
		return (W) getDecoratorFactory().decora(t);
	}

	private void configuraContaCaixa(Pessoa pessoa) {

		// A Fornecedor without a conta-caixa is left untouched. The mask comes from
		// ParametroContaCaixa, whose getter throws ConfigurationException when it is not
		// configured.
		if (((Fornecedor) pessoa).getContaCaixa() != null) {
			String contaCaixa = StringUtil.formataCampo(getParametroContaCaixa().getMascara(),
					((Fornecedor) pessoa).getContaCaixa().getContaCaixa());
			((Fornecedor) pessoa).getContaCaixa().setContaCaixa(contaCaixa);
		}
	}

	private void formataCpfCnpj(Pessoa pessoa) {

		// Caso a instancia for do tipo Fisica, obtem o CPF e o formata, caso contrario obtem o CNPJ e
		// o formata.
		if (pessoa.getTipoPessoa() instanceof Fisica) {
			// Any tipoPessoa that is not Fisica goes to the CNPJ branch and is cast to Juridica.
			String cpf = CNPJCPFUtil.formataCpf(((Fisica) pessoa.getTipoPessoa()).getCpf());
			((Fisica) pessoa.getTipoPessoa()).setCpf(cpf);
		} else {
			String cnpj = CNPJCPFUtil.formataCnpj(((Juridica) pessoa.getTipoPessoa()).getCnpj());
			((Juridica) pessoa.getTipoPessoa()).setCnpj(cnpj);
		}
	}

	/**
	 * Retorna a fábrica de Decorators da aplicação.
	 */
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {

		// Dependencies are checked on use. A missing one surfaces as ConfigurationException on the
		// first call that needs it.
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}

		return decoratorFactory;
	}

	/**
	 * Especifica a fábrica de Decorators da aplicação.
	 */
	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	/**
	 * Retorna o componente responsável pela realização de operações sobre instâncias de {@link Pessoa},
	 * anteriormente configurado.
	 * 
	 * @return Referência ao componente responsável pela realização de operações sobre instâncias de {@link Pessoa},
	 * 		anteriormente configurado.
	 * @throws ConfigurationException
	 *             Caso o componente anteriormente não tenha sido configurado.
	 */
	public PessoaBO<Pessoa> getPessoaBO() {

		if (pessoaBO == null) {
			throw new ConfigurationException("BO de pessoa não configurado.");
		}

		return pessoaBO;
	}

	/**
	 * Configura o componente responsável pela realização de operações sobre instâncias de
	 * {@link Pessoa}, contendo métodos capazes de buscar informações das mesmas.
	 * 
	 * @param pessoaBO
	 *            Referência a ser configurada.
	 */
	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

	/**
	 * Retorna o componente de acesso, contendo métodos capazes de buscar informações sobre a conexão em
	 * questão.
	 *
	 * @return Referência ao componente de acesso, anteriormente configurado.
	 * @throws ConfigurationException
	 *             Caso o componente anteriormente não tenha sido configurado.
	 */
	public AcessoService<Permissao> getAcessoService() {

		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não configurado.");
		}

		return acessoService;
	}

	/**
	 * Configura o componente de acesso, contendo métodos capazes de buscar informações sobre a conexão em
	 * questão.
	 *
	 * @param acessoService
	 *            Referência a ser configurada.
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * Retorna o componente capaz de configurar a máscara das contas-caixa.
	 *
	 * @return Referência ao componente capaz de configurar a máscara das contas-caixa, anteriormente
	 * 		configurado.
	 * @throws ConfigurationException
	 *             Caso o componente em questão anteriormente não tenha sido configurado.
	 */
	public ParametroContaCaixa getParametroContaCaixa() {

		if (parametroContaCaixa == null) {
			throw new ConfigurationException("Parametro de conta caixa não configurado.");
		}

		return parametroContaCaixa;
	}

	/**
	 * Configura o componente capaz de configurar a máscara da conta-caixa.
	 *
	 * @param parametroContaCaixa
	 *            Referência ao componente a ser configurada.
	 */
	public void setParametroContaCaixa(ParametroContaCaixa parametroContaCaixa) {
		this.parametroContaCaixa = parametroContaCaixa;
	}

}
