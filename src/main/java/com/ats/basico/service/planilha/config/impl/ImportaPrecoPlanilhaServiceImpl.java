/*
 * Converts between the spreadsheet form of a price import configuration and the persisted
 * ConfiguracaoImportaPreco, and stores it through BOs. Saving reloads the existing entity by id,
 * resets its mapped fields, copies the incoming values, resolves the price table and special price
 * ids and serializes the sample, then inserts or updates depending on the id. Loading fetches by
 * id and converts back, rebuilding cell names from column and row and deserializing the sample.
 * The BOs must be injected through the setters before these calls, and cell names are split with a
 * regex into letters and digits.
 */
package com.ats.basico.service.planilha.config.impl;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.importacao.ColunaCodigoConfigImportaPreco;
import com.ats.basico.model.pojo.itemestoque.importacao.ColunaValorConfigImportaPreco;
import com.ats.basico.model.pojo.itemestoque.importacao.ConfiguracaoImportaPreco;
import com.ats.basico.model.pojo.itemestoque.telefonia.PrecoEspecialTelefonia;
import com.ats.basico.service.planilha.config.ImportaPrecoPlanilhaService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.planilha.Planilha;
import com.ats.framework.util.ClassUtil;

import java.util.ArrayList;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementação do serviço de carga de configuração para importação de preços via planilha.
 * 
 */
public class ImportaPrecoPlanilhaServiceImpl
		implements ImportaPrecoPlanilhaService {

	/**
	 * The three BOs are injected through setters, and each getter throws ConfigurationException
	 * while its BO is unset.
	 */
	private BO<ConfiguracaoImportaPreco> configuracaoImportaPrecoBO;
	private BO<TabelaPreco> tabelaPrecoBO;
	private BO<PrecoEspecialTelefonia> precoEspecialBO;

	/**
	 * Compiled on first use by getPattern and reused after that.
	 */
	private Pattern pattern;

	@Override
	public void salvaConfiguracao(ConfigImportaPrecoPlanilha configuracao) {
		ConfiguracaoImportaPreco cfg = converte(configuracao);
		// The id is null only when the incoming configuration had none, because converte keeps a
		// fresh entity in that case. A non-null id means the entity was reloaded, so it is
		// updated.
		if (cfg.getId() == null) {
			getConfiguracaoImportaPrecoBO().inclui(cfg);
		} else {
			getConfiguracaoImportaPrecoBO().altera(cfg);
		}
	}

	@Override
	public ConfigImportaPrecoPlanilha carregaConfiguracao(Long idConfiguracao) {
		// This entity carries only the id and serves as the lookup key. converte reads the result
		// directly, so the id must exist.
		ConfiguracaoImportaPreco cfg = new ConfiguracaoImportaPreco();
		cfg.setId(idConfiguracao);
		cfg = getConfiguracaoImportaPrecoBO().busca(cfg);
		return converte(cfg);
	}

	protected ConfiguracaoImportaPreco converte(ConfigImportaPrecoPlanilha configuracao) {
		ConfiguracaoImportaPreco cfg = new ConfiguracaoImportaPreco();
		// An existing configuration is reloaded so that the update acts on the stored entity
		// rather than on a new one.
		if (configuracao.getId() != null) {
			cfg.setId(configuracao.getId());
			cfg = getConfiguracaoImportaPrecoBO().busca(cfg);
		}
		// The reset replaces both column lists with empty ones, so columns already stored are
		// dropped and only the incoming columns remain.
		limpaParaGravacao(cfg);
		cfg.setNome(configuracao.getDescricao());
		cfg.setFiliais(configuracao.getFiliais());
		// Validity is imported only when the cell name is non-blank. Otherwise the reset has
		// already turned it off and zeroed its position and range.
		if ( (configuracao.getVigencia() != null)
				&& (configuracao.getVigencia().getNomeCelula() != null)
				&& !"".equals(configuracao.getVigencia().getNomeCelula().trim())) {
			String nomeCelula = configuracao.getVigencia().getNomeCelula();
			cfg.setNaoImportarComVigencia(false);
			cfg.setPastaVigencia(configuracao.getNomeGuia());
			// "C12" gives row 12 and column "C".
			cfg.setLinhaVigencia(getLinha(nomeCelula));
			cfg.setColunaVigencia(getColuna(nomeCelula));
			cfg.setInicioTrechoVigencia(configuracao.getVigencia().getPosicaoInicial());
			cfg.setFinalTrechoVigencia(configuracao.getVigencia().getPosicaoFinal());
		}
		if (configuracao.getColunasCodigo() != null) {
			for (ColunaCodigoConfigImportaPrecoPlanilha coluna : configuracao.getColunasCodigo()) {
				ColunaCodigoConfigImportaPreco colunaImp = new ColunaCodigoConfigImportaPreco();
				// Every code column gets the same tab name, while value columns get no tab.
				colunaImp.setPasta(configuracao.getNomeGuia());
				colunaImp.setLinha(getLinha(coluna.getNomeCelula()));
				colunaImp.setColuna(getColuna(coluna.getNomeCelula()));
				colunaImp.setTipoReferencia(coluna.getCampoCorrespondente());
				colunaImp.setSeparadorCodigo(coluna.getSeparadorCodigo());
				cfg.getColunasCodigo().add(colunaImp);
				// Sets the back-reference, so each column points to the configuration that holds
				// it.
				colunaImp.setConfiguracaoImportaPreco(cfg);
			}
		}
		if (configuracao.getColunasValor() != null) {
			for (ColunaValorConfigImportaPrecoPlanilha coluna : configuracao.getColunasValor()) {
				ColunaValorConfigImportaPreco colunaImp = new ColunaValorConfigImportaPreco();
				colunaImp.setLinha(getLinha(coluna.getNomeCelula()));
				colunaImp.setColuna(getColuna(coluna.getNomeCelula()));
				// A null id gives a null reference; any other id is fetched through the BO.
				colunaImp.setTabelaPreco(buscaTabelaPreco(coluna.getIdTabelaPreco()));
				colunaImp.setOperacao(coluna.getOperacao());
				colunaImp.setPrecoEspecial(buscaPrecoEspecial(coluna.getIdPrecoEspecial()));
				cfg.getColunasValor().add(colunaImp);
				colunaImp.setConfiguracaoImportaPreco(cfg);
			}
		}
		cfg.setExemplo(codificaExemplo(configuracao.getPlanilha()));
		return cfg;
	}

	/**
	 * Rebuilds the spreadsheet form from a persisted entity. The column lists are always created,
	 * even when empty, and vigencia is left null unless validity is enabled.
	 */
	protected ConfigImportaPrecoPlanilha converte(ConfiguracaoImportaPreco persistente) {
		ConfigImportaPrecoPlanilha configuracao = new ConfigImportaPrecoPlanilha();
		// Only reads from the branch collection and discards the iterator; a null collection fails
		// here.
		persistente.getFiliais().iterator();
		configuracao.setId(persistente.getId());
		configuracao.setDescricao(persistente.getNome());
		configuracao.setFiliais(persistente.getFiliais());
		configuracao.setNomeGuia(persistente.getPastaVigencia());
		// A null flag is treated the same as true, so no validity is returned.
		if ( (persistente.getNaoImportarComVigencia() != null)
				&& !persistente.getNaoImportarComVigencia()) {
			VigenciaConfigImportaPrecoPlanilha vigencia = new VigenciaConfigImportaPrecoPlanilha();
			// Column letters are joined to the row number, so "C" and 12 give "C12", the reverse
			// of getColuna and getLinha.
			vigencia.setNomeCelula(persistente.getColunaVigencia() + persistente.getLinhaVigencia());
			vigencia.setPosicaoInicial(persistente.getInicioTrechoVigencia());
			vigencia.setPosicaoFinal(persistente.getFinalTrechoVigencia());
			configuracao.setVigencia(vigencia);
		}
		configuracao.setColunasCodigo(new ArrayList<ColunaCodigoConfigImportaPrecoPlanilha>());
		for (ColunaCodigoConfigImportaPreco coluna : persistente.getColunasCodigo()) {
			// Each non-blank tab overwrites the previous one, so the last code column that has a
			// tab wins.
			if ( (coluna.getPasta() != null) && !"".equals(coluna.getPasta().trim())) {
				configuracao.setNomeGuia(coluna.getPasta());
			}
			ColunaCodigoConfigImportaPrecoPlanilha colPlanilha = new ColunaCodigoConfigImportaPrecoPlanilha();
			colPlanilha.setNomeCelula(coluna.getColuna() + coluna.getLinha());
			colPlanilha.setCampoCorrespondente(coluna.getTipoReferencia());
			colPlanilha.setSeparadorCodigo(coluna.getSeparadorCodigo());
			configuracao.getColunasCodigo().add(colPlanilha);
		}
		configuracao.setColunasValor(new ArrayList<ColunaValorConfigImportaPrecoPlanilha>());
		for (ColunaValorConfigImportaPreco coluna : persistente.getColunasValor()) {
			ColunaValorConfigImportaPrecoPlanilha colPlanilha = new ColunaValorConfigImportaPrecoPlanilha();
			colPlanilha.setNomeCelula(coluna.getColuna() + coluna.getLinha());
			// A null price table becomes a null id.
			colPlanilha.setIdTabelaPreco(getIdPersistent(coluna.getTabelaPreco()));
			colPlanilha.setOperacao(coluna.getOperacao());
			colPlanilha.setIdPrecoEspecial(getIdPersistent(coluna.getPrecoEspecial()));
			configuracao.getColunasValor().add(colPlanilha);
		}
		configuracao.setPlanilha(decodificaExemplo(persistente.getExemplo()));
		return configuracao;
	}

	protected byte[] codificaExemplo(Planilha planilha) {
		return ClassUtil.objetoParaArray(planilha);
	}

	/**
	 * The cast requires that the stored bytes hold a serialized Planilha.
	 */
	protected Planilha decodificaExemplo(byte[] exemplo) {
		return (Planilha) ClassUtil.arrayParaObjeto(exemplo);
	}

	protected Long getIdPersistent(Persistent persistent) {
		return persistent == null ? null : persistent.getId();
	}

	/**
	 * A null id returns at once without touching the BO, so precoEspecialBO is needed only when an
	 * id is given.
	 */
	protected PrecoEspecialTelefonia buscaPrecoEspecial(Long idPrecoEspecial) {
		if (idPrecoEspecial == null) {
			return null;
		}
		PrecoEspecialTelefonia pet = new PrecoEspecialTelefonia();
		pet.setId(idPrecoEspecial);
		pet = getPrecoEspecialBO().busca(pet);
		return pet;
	}

	protected TabelaPreco buscaTabelaPreco(Long idTabelaPreco) {
		if (idTabelaPreco == null) {
			return null;
		}
		TabelaPreco tabela = new TabelaPreco();
		tabela.setId(idTabelaPreco);
		tabela = getTabelaPrecoBO().busca(tabela);
		return tabela;
	}

	/**
	 * Resets every field that converte writes to blank strings, zeros and new empty lists, and
	 * turns validity off, so nothing is left over from the reloaded entity.
	 */
	protected void limpaParaGravacao(ConfiguracaoImportaPreco cfg) {
		cfg.setNome("");
		cfg.setFiliais(null);
		cfg.setNaoImportarComVigencia(true);
		cfg.setPastaVigencia("");
		cfg.setLinhaVigencia(0);
		cfg.setColunaVigencia("");
		cfg.setInicioTrechoVigencia(0);
		cfg.setFinalTrechoVigencia(0);
		cfg.setColunasCodigo(new ArrayList<ColunaCodigoConfigImportaPreco>());
		cfg.setColunasValor(new ArrayList<ColunaValorConfigImportaPreco>());
	}

	protected int getLinha(String nomeCelula) {
		// The digit group is empty for a name without digits, such as "AB", so parseInt throws
		// NumberFormatException.
		return Integer.parseInt(extraiPedacoNomeCelula(nomeCelula, 2));
	}

	protected String getColuna(String nomeCelula) {
		return extraiPedacoNomeCelula(nomeCelula, 1);
	}

	protected String extraiPedacoNomeCelula(String nomeCelula, int indice) {
		// A null cell name fails here.
		Matcher mat = getPattern().matcher(nomeCelula);
		// The result of matches is ignored. Unless the whole name is uppercase letters followed by
		// digits, such as "b3" or "3B", there is no match and group throws IllegalStateException.
		mat.matches();
		MatchResult res = mat.toMatchResult();
		// Group 1 holds the column letters and group 2 holds the row digits.
		return res.group(indice);
	}

	protected Pattern getPattern() {
		if (pattern == null) {
			pattern = Pattern.compile("([A-Z]*)([0-9]*)");
		}
		return pattern;
	}

	/**
	 * Retorna a BO de configuração de importação de preços.
	 * 
	 * @return BO de configuração de importação de preços
	 */
	public BO<ConfiguracaoImportaPreco> getConfiguracaoImportaPrecoBO() {
		// This check fails fast when wiring is incomplete, instead of failing later in a save or
		// load.
		if (configuracaoImportaPrecoBO == null) {
			throw new ConfigurationException("BO de configuração de importação de preços não informado.");
		}
		return configuracaoImportaPrecoBO;
	}

	/**
	 * Seta a BO de configuração de importação de preços.
	 * 
	 * @param configuracaoImportaPrecoBO
	 *            BO de configuração de importação de preços
	 */
	public void setConfiguracaoImportaPrecoBO(BO<ConfiguracaoImportaPreco> configuracaoImportaPrecoBO) {
		this.configuracaoImportaPrecoBO = configuracaoImportaPrecoBO;
	}

	/**
	 * Retorna a BO de preços especiais de telefonia.
	 * 
	 * @return BO de preços especiais de telefonia
	 */
	public BO<PrecoEspecialTelefonia> getPrecoEspecialBO() {
		// Reached only when a value column has a special price id.
		if (precoEspecialBO == null) {
			throw new ConfigurationException("BO de preço especial não informado.");
		}
		return precoEspecialBO;
	}

	/**
	 * Seta a BO de preços especiais de telefonia.
	 * 
	 * @param precoEspecialBO
	 *            BO de preços especiais de telefonia
	 */
	public void setPrecoEspecialBO(BO<PrecoEspecialTelefonia> precoEspecialBO) {
		this.precoEspecialBO = precoEspecialBO;
	}

	/**
	 * Retorna a BO de tabelas de preço.
	 * 
	 * @return BO de tabelas de preço
	 */
	public BO<TabelaPreco> getTabelaPrecoBO() {
		// Reached only when a value column has a price table id.
		if (tabelaPrecoBO == null) {
			throw new ConfigurationException("BO de tabela de preços não informado.");
		}
		return tabelaPrecoBO;
	}

	/**
	 * Seta a BO de tabelas de preço.
	 * 
	 * @param tabelaPrecoBO
	 *            BO de tabelas de preço
	 */
	public void setTabelaPrecoBO(BO<TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}

}
