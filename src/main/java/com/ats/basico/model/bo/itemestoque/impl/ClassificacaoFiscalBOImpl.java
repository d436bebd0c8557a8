/*
 * Holds the business rules for fiscal classifications. It gives new records a generated code,
 * validates the NCM and NBS codes, the revenue nature code and the IPI fields, and delegates
 * lookups and synchronization to the ClassificacaoFiscalDAO behind getDao. Whether a revenue
 * nature code is required depends on the branches read through the injected FilialBO. The list of
 * known revenue nature codes comes from a CSV resource bundled beside the class. Both
 * collaborators are set by setters and checked on use, throwing ConfigurationException when
 * absent.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ClassificacaoFiscalBO;
import com.ats.basico.model.dao.itemestoque.ClassificacaoFiscalDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ClassificacaoFiscalBOImpl<Pojo extends ClassificacaoFiscal> extends GenericBO<Pojo, Long>
	implements ClassificacaoFiscalBO<Pojo> {

	private static final long serialVersionUID = -1129968227760328785L;

	private GeradorNumerico geradorCodigo;
	private FilialBO<Filial> filialBO;

	@SuppressWarnings("unchecked")
	private ClassificacaoFiscalDAO<Pojo> getClassificacaoFiscalDAO() {
		return (ClassificacaoFiscalDAO<Pojo>) getDao();
	}

	@Override
	protected void preparaGravacao(final Pojo classificacaoFiscal) {
		super.preparaGravacao(classificacaoFiscal);
		// Only a new record (no id) whose code counts as zero gets the next generated number. A
		// code typed in by the user is kept, and edits are never renumbered.
		if (classificacaoFiscal.getId() == null && NullUtil.integerNotNull(classificacaoFiscal.getCodigo()).intValue() == 0) {
			classificacaoFiscal.setCodigo(getGeradorCodigo().proximo().intValue());
		}
	}

	@Override
	public Pojo buscaPorCodigoClassificacao(final String codigo) {
		return getClassificacaoFiscalDAO().buscaPorCodigoClassificacao(codigo);
	}

	@Override
	public boolean valida(final Pojo classificacaoFiscal) {
		final ListaMensagens msg = new ListaMensagens();
		ValidationDSL validation = new ValidationDSL(msg);
		// Uniqueness is queried only for codes that are actually filled in.
		if (!NullUtil.isEmpty(classificacaoFiscal.getCodigoNcm())) {
			validation.verdadeiro("Já existe uma classificação fiscal com este código NCM.",
				!getClassificacaoFiscalDAO().isCodigoNcmRepetido(classificacaoFiscal));
		}

		if (!NullUtil.isEmpty(classificacaoFiscal.getCodigoNbs())) {
			validation.verdadeiro("Já existe uma classificação fiscal com este código NBS.",
				!getClassificacaoFiscalDAO().isCodigoNbsRepetido(classificacaoFiscal));
		}

		// Exactly one of the two codes is expected. Both empty reports both as required; NCM alone
		// must be 7 or 8 characters; NBS alone must not exceed 9. Example: NCM 1234 with no NBS
		// has length 4, so the size error is added. When both are filled, none of these branches
		// fire and the next check reports the conflict.
		if (NullUtil.isEmpty(classificacaoFiscal.getCodigoNcm()) && NullUtil.isEmpty(classificacaoFiscal.getCodigoNbs())) {
			msg.adicionarErro("O preenchimento do campo \"Código NCM\" é obrigatório.");
			msg.adicionarErro("O preenchimento do campo \"Código NBS\" é obrigatório.");
		} else if (NullUtil.isEmpty(classificacaoFiscal.getCodigoNbs())
			&& (NullUtil.length(classificacaoFiscal.getCodigoNcm()) < 7 || NullUtil.length(classificacaoFiscal.getCodigoNcm()) > 8)) {
			msg.adicionarErro("O campo código NCM requer o tamanho de 7 ou 8 dígitos.");
		} else if (NullUtil.isEmpty(classificacaoFiscal.getCodigoNcm()) && NullUtil.length(classificacaoFiscal.getCodigoNbs()) > 9) {
			msg.adicionarErro("O campo código NBS requer no mínimo 1 dígito e no máximo 9 dígitos.");
		}

		if (!NullUtil.isEmpty(classificacaoFiscal.getCodigoNcm()) && !NullUtil.isEmpty(classificacaoFiscal.getCodigoNbs())) {
			msg.adicionarErro(
				"Os campos \"Código NCM\" e \"Código NBS\" não poderão ser informados para a mesma classificação fiscal.");
		}

		// The code is mandatory only when isCodigoNatReceitaObrigatorio says so. Once a code is
		// given, its description becomes mandatory too, whether or not the code itself was
		// required.
		if (NullUtil.isEmpty(classificacaoFiscal.getCodNatReceita()) && isCodigoNatReceitaObrigatorio()) {
			msg.adicionarErro("O preenchimento do campo \"Código de natureza da receita\" é obrigatório.");
		} else if (!NullUtil.isEmpty(classificacaoFiscal.getCodNatReceita()) && NullUtil.isEmpty(classificacaoFiscal.getDescNatReceita())) {
			msg.adicionarErro("O preenchimento do campo \"Descrição de natureza da receita\" é obrigatório.");
		}

		// IPI is given either as a rate or as a fixed value; the error fires only when both are
		// positive, so zeros count as not given.
		if (BigDecimalUtil.isPositive(classificacaoFiscal.getAliquotaIPI()) && BigDecimalUtil.isPositive(classificacaoFiscal.getValorIPI())) {
			msg.adicionarErro("Não é permitido informar alíquota e valor ao mesmo tempo. Favor, informar somente um dos dois.");
		}
		// Local messages are handed to trataMensagens before the inherited validation, whose
		// result becomes this method's return value.
		ValidationUtil.trataMensagens(msg);
		return super.valida(classificacaoFiscal);
	}

	@Override
	public boolean isCodigoNatReceitaObrigatorio() {
		// Loads every branch and returns true when at least one is active under the normal tax
		// regime. The loop keeps scanning after a match, so every branch is visited.
		final Collection<Filial> filiais = getFilialBO().buscaTodos();
		boolean isObrigatorio = false;
		for (Filial filial : filiais) {
			if (filial.getAtivo() && RegimeTributario.isNormal(filial.getRegimeTributario())) {
				isObrigatorio = true;
			}
		}
		return isObrigatorio;
	}

	@Override
	public boolean verificaExistenciaCodigoNatReceita(final String codigoNatInformado) {
		// Null or empty input counts as valid, leaving the requirement check to valida. Any other
		// code must equal the first column of some CSV line, and the file is re-read on each call.
		if (codigoNatInformado != null && !codigoNatInformado.isEmpty()) {
			List<String> codigos = retonarValoresNatReceita();
			return codigos.contains(codigoNatInformado);
		}
		return true;
	}

	/**
	 * Reads the bundled CSV line by line with the platform default charset, skips empty lines, and
	 * keeps the text before the first semicolon of each line. A line without a semicolon
	 * contributes the whole line. A missing resource makes the InputStreamReader constructor fail,
	 * and that, like any I/O error, is rethrown as ConfigurationException.
	 */
	public List<String> retonarValoresNatReceita() {
		List<String> retorno = new ArrayList<String>();
		InputStream in = null;
		BufferedReader rd = null;
		try {
			in = ClassificacaoFiscalBOImpl.class.getResourceAsStream("resource/CodNatReceita.csv");
			rd = new BufferedReader(new InputStreamReader(in));
			String s = null;
			while ((s = rd.readLine()) != null) {
				if (!NullUtil.isEmpty(s)) {
					String[] colunas = s.split(";");
					retorno.add(colunas[0]);
				}
			}
			return retorno;
		} catch (IOException e) {
			throw new ConfigurationException("Erro ao carregar as Arquivo com codigo natReceitas", e);
		} catch (Exception e) {
			throw new ConfigurationException("Erro ao carregar as Arquivo com codigo natReceitas", e);
		} finally {
			// Runs on success and failure alike; in or rd may still be null here when opening
			// failed.
			IOUtil.fecha(in);
			IOUtil.fecha(rd);
		}
	}

	/**
	 * Needed only when preparaGravacao numbers a new record, so a missing generator shows up only
	 * then.
	 */
	public GeradorNumerico getGeradorCodigo() {
		if (geradorCodigo == null) {
			throw new ConfigurationException("Gerador de código não informado.");
		}
		return geradorCodigo;
	}

	public void setGeradorCodigo(final GeradorNumerico geradorCodigo) {
		this.geradorCodigo = geradorCodigo;
	}

	@Override
	public void inicializaParaExibicao(Pojo t) {
		// Replaces null IPI rate and value with zero for display. Those zeros pass the
		// rate-or-value check in valida, since only positive values count as given.
		if (t.getAliquotaIPI() == null) {
			t.setAliquotaIPI(BigDecimalUtil.ZERO);
		}
		if (t.getValorIPI() == null) {
			t.setValorIPI(BigDecimal.valueOf(0));
		}
	}

	@Override
	public List<Pojo> sincronizaDadosClassificacaoFiscalJava(final Date dataVersion, final Long ultimoIdSincronizado) {
		// A null last-synchronized id is normalized by longNotNull before reaching the DAO, so a
		// first synchronization can pass null.
		return getClassificacaoFiscalDAO().sincronizaDadosClassificacaoFiscalJava(dataVersion, NullUtil.longNotNull(ultimoIdSincronizado));
	}

	/**
	 * Used by isCodigoNatReceitaObrigatorio, so a missing FilialBO fails validation of every
	 * classification.
	 */
	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("O BO de filial não configurado.");
		}
		return filialBO;
	}

	public void setFilialBO(final FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

}
