/*
 * Validates report definitions, fills their defaults, fetches report data through the DAO,
 * converts dynamic filter values to their declared parameter types, and expands columnar detail
 * fields. valida gathers errors from the superclass and from its own checks into one
 * ListaMensagens. When any error is found, it writes defaults into the pojo before handing the
 * messages to ValidationUtil, then checks the fields. listaDadosRelatorio converts the filter
 * values first, then validates the filter, queries the DAO and rejects an empty result. The
 * collaborating services are set through setters, and each getter throws ConfigurationException
 * while its service is unset.
 */
package com.ats.relatorio.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.validation.CollectionValidationService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.relatorio.model.bo.RelatorioBO;
import com.ats.relatorio.model.dao.RelatorioDAO;
import com.ats.relatorio.model.pojo.AtributoTexto;
import com.ats.relatorio.model.pojo.CampoRelatorio;
import com.ats.relatorio.model.pojo.FiltroRelatorio;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.model.pojo.SuperTituloCampoRelatorio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.log4j.Logger;

/**
 * Implementação de {@link RelatorioBO}.
 * 
 */
public class RelatorioBOImpl<Pojo extends Relatorio, Filtro extends Filter> extends GenericBO<Pojo, Long> implements RelatorioBO<Pojo, Filtro> {

	private static final long serialVersionUID = 6881961170094963844L;
	private static final Logger logger = Logger.getLogger(RelatorioBOImpl.class);

	// Valores padrão para o relatório
	protected static int ALTURA_DEFAULT = 792;
	/**
	 * Used by preencheDefaults when a value is zero or empty; these fields are static and not
	 * final, so reassigning one changes the defaults for every instance.
	 */
	protected static int LARGURA_DEFAULT = 595;
	protected static int LINHAS_TEXTO_DEFAULT = 66;
	protected static int COLUNAS_TEXTO_DEFAULT = 160;
	protected static String FONTE_DEFAULT = "Times New Roman";
	protected static String FONTE_PDF_DEFAULT = "Helvetica";
	protected static int TAMANHO_FONTE_DEFAULT = 12;

	/**
	 * Injected through the setters below; read only through the getters, which fail fast when a
	 * service is missing.
	 */
	CollectionValidationService<CampoRelatorio> campoRelatorioValidation;
	AcessoService<Permissao> acessoService;
	ValidationService<Filtro> filtroValidationService;

	@Override
	public boolean valida(Pojo pojo) {

		// Errors are collected rather than thrown one by one, so a single validation reports every
		// problem found.
		ListaMensagens erros = new ListaMensagens();

		try {
			// Superclass validation errors are caught and merged into the same list instead of
			// aborting here.
			super.valida(pojo);
		}
		catch (ValidationException e) {
			erros.adicionarLista(e.getMensagens());
		}

		if (NullUtil.isEmpty(pojo.getNome())) erros.adicionarErro("O nome é obrigatório.");
		if (NullUtil.isEmpty(pojo.getTitulo())) erros.adicionarErro("O título é obrigatório.");
		// A value of zero counts as missing, just as in preencheDefaults, which replaces exactly
		// these zero values.
		if (NullUtil.integerNotNull(pojo.getAltura()) == 0) erros.adicionarErro("A altura é obrigatória.");
		if (NullUtil.integerNotNull(pojo.getLargura()) == 0) erros.adicionarErro("A largura é obrigatória.");

		// validaAtributoTexto reads the attribute directly, so both text attributes must be
		// non-null; limpa sets fresh instances.
		erros.adicionarLista(validaAtributoTexto(pojo.getAtributoCabecalho()));
		erros.adicionarLista(validaAtributoTexto(pojo.getAtributoDetalhe()));

		if (NullUtil.integerNotNull(pojo.getLinhasTexto()) == 0) erros.adicionarErro("O número de linhas de texto é obrigatório.");
		if (NullUtil.integerNotNull(pojo.getColunasTexto()) == 0) erros.adicionarErro("O número de colunas de texto é obrigatório.");

		if (erros.contemErros()) {

			// Defaults are written into the caller's pojo before the messages are handled, so the
			// object already carries them whatever trataMensagens does.
			preencheDefaults(pojo);
			ValidationUtil.trataMensagens(erros);
		}

		// Field checks throw their own ValidationException and are not merged into the list above.
		validaCamposRelatorio(pojo);

		// Failure is signalled only through exceptions; a normal return is always true.
		return true;
	}

	public void validaCamposRelatorio(Pojo pojo) {

		// A report needs at least one field, a model name or an HQL name; any one of them is
		// enough.
		if (NullUtil.isEmpty(pojo.getCampos()) && NullUtil.isEmpty(pojo.getNomeModelo()) && NullUtil.isEmpty(pojo.getNomeHQL())) {
			throw new ValidationException("Não foi informado nenhum campo para este relatório. Informe pelo menos um campo, e tente novamente.");
		}
		// A null field collection with a model or HQL name passes without field validation, while
		// an empty collection goes on to the loop and the validator.
		if (pojo.getCampos() == null) {
			return;
		}

		for (CampoRelatorio campo : pojo.getCampos()) {
			// The back-reference is set before validation, so the validator sees each field linked
			// to its report.
			campo.setRelatorio(pojo);
		}
		getCampoRelatorioValidation().valida(pojo.getCampos(), "Relatório");
	}

	@Override
	public Pojo limpa(Pojo pojo) {

		pojo = super.limpa(pojo);

		// Fresh text attributes keep validaAtributoTexto and preencheDefaultsAtributoTexto from
		// receiving null after a reset.
		pojo.setAtributoCabecalho(new AtributoTexto());
		pojo.setAtributoDetalhe(new AtributoTexto());

		return pojo;
	}

	@SuppressWarnings("unchecked")
	public RelatorioDAO<Pojo, CampoRelatorio, Filtro> getRelatorioDao() {

		DAO<Pojo, Long> dao = super.getDao();

		// The type check turns a misconfigured DAO into a ConfigurationException instead of a
		// ClassCastException; the generic arguments are not checked.
		if ( !(dao instanceof RelatorioDAO)) {
			throw new ConfigurationException("O DAO não é um descendente de RelatorioDAO.");
		}
		return (RelatorioDAO<Pojo, CampoRelatorio, Filtro>) dao;
	}

	/**
	 * @see com.ats.relatorio.model.bo.RelatorioBO#listaDadosRelatorio(com.ats.relatorio.model.pojo.Relatorio, com.ats.framework.model.pojo.Filter)
	 */
	@Override
	public Collection<Object[]> listaDadosRelatorio(Pojo rel, Filtro filtro) {

		// Conversion runs before validation, so the filter validator sees typed values instead of
		// raw input.
		preprocessaParametros(rel.getFiltro(), filtro);
		validaFiltro(rel, filtro);

		Collection<Object[]> lista = getRelatorioDao().listaDadosRelatorio(rel, filtro);

		// An empty result is treated as a validation error, so callers receive either rows or an
		// exception.
		if (lista.size() > 0) {
			return lista;
		}
		throw new ValidationException("Não foram encontrados registros para a geração do relatório com a filtragem informada.");
	}

	protected void validaFiltro(Pojo rel, Filtro filtro) {

		// A null filter skips validation entirely and still reaches the DAO.
		if (filtro == null) {
			return;
		}
		getFiltroValidationService().valida(filtro, "Filtragem");
	}

	@Override
	public Collection<Pojo> listaRelatorios() {

		// Passes null as the view name to the DAO.
		return listaRelatoriosView(null);
	}

	@Override
	public Collection<Pojo> listaRelatoriosView(String nomeView) {

		logger.debug(new StringBuilder("Entrando em listaRelatoriosView(").append(nomeView).append(")").toString());

		// The current user comes from the access service and is passed to the DAO with the view
		// name.
		Usuario usuario = getAcessoService().getUsuario();

		return getRelatorioDao().listaRelatoriosView(nomeView, usuario);
	}

	/**
	 * Ajusta os tipos dos parâmetros informados no filtro, conforme os tipos definidos no modelo de filtragem.
	 * 
	 * @param modeloFiltro FiltroRelatorio que contém o modelo de filtragem, que define os nomes e tipos dos parâmetros.
	 * @param filtro Filter que contém as opções de filtragem.
	 */
	protected void preprocessaParametros(FiltroRelatorio modeloFiltro, Filtro filtro) {

		// Only DynamicFilter values are converted; any other filter type passes through unchanged.
		if (filtro instanceof DynamicFilter) {
			preprocessaParametros(modeloFiltro, (DynamicFilter) filtro);
		}
	}

	/**
	 * Ajusta os tipos dos parâmetros informados no filtro, conforme os tipos definidos no modelo de filtragem.
	 * 
	 * @param modeloFiltro FiltroRelatorio que contém o modelo de filtragem, que define os nomes e tipos dos parâmetros.
	 * @param filtro DynamicFilter que contém os dados para filtragem, associados aos parâmetros.
	 */
	protected void preprocessaParametros(FiltroRelatorio modeloFiltro, DynamicFilter filtro) {

		if (filtro == null || filtro.getDados() == null || filtro.getDados().isEmpty()) {
			return;
		}

		// Built from the model, including its children, so nested parameters are converted as
		// well.
		Map<String, Class<?>> tipos = getTiposParametros(modeloFiltro);

		for (Entry<String, Object> entry : filtro.getDados().entrySet()) {

			Object local = ObjectUtil.converteTipo(tipos.get(entry.getKey()), entry.getValue());
			// Only values of keys already present are replaced, so the key set does not change
			// while it is iterated.
			filtro.getDados().put(entry.getKey(), local);
		}
	}

	/**
	 * Retorna um map contendo todos os parâmetros de um FiltroRelatorio, incluindo seus filhos, contendo o nome e tipo de cada um.
	 * 
	 * @param filtro FiltroRelatorio contendo a representação dos parâmetros, a ser convertida para um Map.
	 * @return Map contendo os nomes e tipos dos parâmetros.
	 */
	protected Map<String, Class<?>> getTiposParametros(FiltroRelatorio filtro) {

		// LinkedHashMap keeps the parent's parameter first and its children's after it.
		Map<String, Class<?>> retorno = new LinkedHashMap<String, Class<?>>();

		if (filtro != null) {

			Class<?> classe = null;
			// tipoCampo must not be null, since switching on a null enum throws
			// NullPointerException; any other type maps to a null class.
			switch (filtro.getTipoCampo()) {
				case TEXTO:
					classe = String.class;
					break;
				case NUMERICO:
					classe = Double.class;
					break;
				case DATA:
					classe = Date.class;
					break;
				default:
					break;
			}
			// The parent's entry goes in first and is then open to replacement by the merge rule
			// below.
			retorno.put(filtro.getNomeParametro(), classe);

			if (NullUtil.isEmpty(filtro.getFilhos()) == false) {
				for (FiltroRelatorio filho : filtro.getFilhos()) {
					Map<String, Class<?>> retornoFilho = getTiposParametros(filho);
					for (Entry<String, Class<?>> entry : retornoFilho.entrySet()) {
						// A child's type replaces the current entry when the key is absent or maps
						// to null, or when the child's type is non-null and the current one is
						// String. For example, a parent "data" of type TEXTO and a child "data" of
						// type DATA yield Date, but an existing Double is never replaced.
						if (retorno.get(entry.getKey()) == null || (entry.getValue() != null && String.class.equals(retorno.get(entry.getKey())))) {
							retorno.put(entry.getKey(), entry.getValue());
						}
					}
				}
			}
		}
		return retorno;
	}

	protected ListaMensagens validaAtributoTexto(AtributoTexto atr) {

		// Returns messages instead of throwing, so valida can merge them with its other errors.
		ListaMensagens lista = new ListaMensagens();

		if (NullUtil.isEmpty(atr.getNomeFonte())) lista.adicionarErro("Nome da fonte não pode ficar em branco.");
		if (NullUtil.isEmpty(atr.getNomeFontePdf())) lista.adicionarErro("Nome da fonte p/PDF não pode ficar em branco.");
		if (NullUtil.integerNotNull(atr.getTamanho()) == 0) lista.adicionarErro("É obrigatório informar o tamanho da fonte.");

		return lista;
	}

	/**
	 * @see com.ats.relatorio.model.bo.RelatorioBO#processaRelatorioParaImpressao(com.ats.relatorio.model.pojo.Relatorio, com.ats.framework.model.pojo.Filter)
	 */
	@Override
	public Pojo processaRelatorioParaImpressao(Pojo rel, Filtro filtro) {

		// Returns the report unchanged; subclasses may override this to adjust it per filter.
		return rel;
	}

	@SuppressWarnings("unchecked")
	protected Pojo clonaRelatorio(Pojo rel) {

		// Acessa a coleção de campos antes da cópia
		if (rel.getCampos() != null) {
			rel.getCampos().iterator();
		}

		// The copy is cast to Pojo without a check.
		return ClassUtil.copiaObjeto(rel);
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {

		// Já tenta aproveitar e preencher o título
		if (NullUtil.isEmpty(pojo.getTitulo())) {
			// A blank title takes the name, which valida also requires.
			pojo.setTitulo(pojo.getNome());
		}

		// Atribuindo tamanho da página caso não tenha sido informado algum específico
		if (NullUtil.integerNotNull(pojo.getAltura()) == 0) {
			// For example, zero height and width become 792 by 595.
			pojo.setAltura(ALTURA_DEFAULT);
		}
		if (NullUtil.integerNotNull(pojo.getLargura()) == 0) {
			pojo.setLargura(LARGURA_DEFAULT);
		}

		// Atribuindo valores default para atributos de texto
		preencheDefaultsAtributoTexto(pojo.getAtributoCabecalho());
		// Both attributes are dereferenced, so they must be non-null here.
		preencheDefaultsAtributoTexto(pojo.getAtributoDetalhe());

		// The text grid defaults to 66 lines by 160 columns when zero.
		if (NullUtil.integerNotNull(pojo.getLinhasTexto()) == 0) {
			pojo.setLinhasTexto(LINHAS_TEXTO_DEFAULT);
		}
		if (NullUtil.integerNotNull(pojo.getColunasTexto()) == 0) {
			pojo.setColunasTexto(COLUNAS_TEXTO_DEFAULT);
		}
		return pojo;
	}

	/**
	 * Atribui valor padrão para atributos de texto em branco
	 */
	protected void preencheDefaultsAtributoTexto(AtributoTexto atr) {
		// Each property is defaulted on its own; for example, a size of zero becomes 12 and leaves
		// the font names as they are.
		if (NullUtil.isEmpty(atr.getNomeFonte())) {
			atr.setNomeFonte(FONTE_DEFAULT);
		}
		if (NullUtil.isEmpty(atr.getNomeFontePdf())) {
			atr.setNomeFontePdf(FONTE_PDF_DEFAULT);
		}
		if (NullUtil.integerNotNull(atr.getTamanho()) == 0) {
			atr.setTamanho(TAMANHO_FONTE_DEFAULT);
		}
	}

	/**
	 * Copies non-columnar fields once and columnar fields once per entry of colunas, then swaps
	 * the new set into rel. Example: fields with orders 1 to 3 and two columnar fields, with
	 * colunas {A: Jan, B: Feb}, give copies with ids -1 and -2 and orders 4 and 5 linked to A,
	 * then ids -3 and -4 with orders 6 and 7 linked to B. rel.getCampos() must be non-null.
	 */
	protected void processaDetalhamentoColunar(Relatorio rel, Map<String, String> colunas) {

		// Primeiro, separo os campos de detalhamento colunar dos demais campos
		Collection<CampoRelatorio> agrupados = new LinkedList<CampoRelatorio>();
		Collection<CampoRelatorio> camposColuna = new LinkedList<CampoRelatorio>();

		for (CampoRelatorio campo : rel.getCampos()) {
			if (NullUtil.booleanNotNull(campo.getDetalhamentoColunar())) {
				camposColuna.add(campo);
			}
			else {
				agrupados.add(campo);
			}
		}

		Collection<CampoRelatorio> retorno = new LinkedList<CampoRelatorio>();
		int maxOrdem = 0;
		for (CampoRelatorio campo : agrupados) {
			CampoRelatorio novo = duplicaCampo(campo);
			// maxOrdem starts at 0, so zero or negative orders do not move the starting order of
			// the columnar copies.
			if (NullUtil.integerNotNull(campo.getOrdem()) > maxOrdem) {
				maxOrdem = NullUtil.integerNotNull(campo.getOrdem());
			}
			retorno.add(novo);
		}

		// Ids descend from -1, so each copy made in one call gets a distinct id.
		long novoId = -1;
		int novaOrdem = maxOrdem + 1;
		// The iteration order of colunas sets both the column order and the order of the super
		// titles.
		for (Entry<String, String> entry : colunas.entrySet()) {
			// New super titles are appended to any that exist; existing ones are not cleared.
			if (rel.getSuperTitulos() == null) {
				rel.setSuperTitulos(new ArrayList<SuperTituloCampoRelatorio>());
			}
			SuperTituloCampoRelatorio superTitulo = new SuperTituloCampoRelatorio();
			superTitulo.setTitulo(entry.getValue());
			superTitulo.setCampos(new ArrayList<CampoRelatorio>());

			rel.getSuperTitulos().add(superTitulo);

			for (CampoRelatorio campo : camposColuna) {
				CampoRelatorio novo = duplicaCampo(campo);
				novo.setId(novoId--);
				// Orders keep increasing across all columns, so the copies never share an order
				// with each other or with the grouped fields.
				novo.setOrdem(novaOrdem++);
				novo.setNomeCampoRelacao(entry.getKey());
				retorno.add(novo);
				superTitulo.getCampos().add(novo);
			}
		}
		// The new fields are built before clearing, because the loops above read the current
		// collection; clear and addAll keep the same collection object on rel.
		rel.getCampos().clear();
		rel.getCampos().addAll(retorno);
	}

	/**
	 * Duplica um campo relatório. Usado principalmente para relatórios colunares.
	 * 
	 * @param campo CampoRelatorio a ser duplicado.
	 * @return o campo duplicado.
	 */
	public CampoRelatorio duplicaCampo(CampoRelatorio campo) {

		CampoRelatorio novo = new CampoRelatorio();

		// The result is a new CampoRelatorio filled by ClassUtil.copiaPropriedades; the caller
		// then overrides id, ordem and nomeCampoRelacao as needed.
		ClassUtil.copiaPropriedades(campo, novo);

		return novo;
	}

	public CollectionValidationService<CampoRelatorio> getCampoRelatorioValidation() {
		// Throws when the service is unset, so validaCamposRelatorio fails with a configuration
		// error.
		if (campoRelatorioValidation == null) {
			throw new ConfigurationException("Serviço de validação de campos não configurado.");
		}
		return campoRelatorioValidation;
	}

	public void setCampoRelatorioValidation(CollectionValidationService<CampoRelatorio> campoRelatorioValidation) {
		this.campoRelatorioValidation = campoRelatorioValidation;
	}

	public AcessoService<Permissao> getAcessoService() {
		// Needed by listaRelatoriosView for the current user.
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ValidationService<Filtro> getFiltroValidationService() {
		// Reached only when listaDadosRelatorio receives a non-null filter.
		if (filtroValidationService == null) {
			throw new ConfigurationException("Serviço de validação de filtros não informado.");
		}
		return filtroValidationService;
	}

	public void setFiltroValidationService(ValidationService<Filtro> filtroValidationService) {
		this.filtroValidationService = filtroValidationService;
	}
}
