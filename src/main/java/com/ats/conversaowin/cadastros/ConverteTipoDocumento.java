/*
 * Converts document-type rows from a Delphi table into TipoDocumento records through the
 * "tipoDocumentoBO" bean, and links each Delphi tipoDocto to the new or matching Java id in a
 * support table reached through getRepoGravaId(). The constructor loads two lookup maps of the
 * records already stored: one keyed by accent-stripped description and one keyed by tipoDocto.
 * valida and converterDados each clear the support table and walk the Delphi rows. A row found in
 * neither map is built by preencheDados, inserted and linked; a row found in a map is linked to
 * the existing record. Only the description map is updated after inserts.
 */
package com.ats.conversaowin.cadastros;

import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteTipoDocumento extends ConverteGeneric {

	/**
	 * Keys are accent-stripped descriptions because the constructor passes true. Records inserted
	 * during a run are added here, so a description that repeats later in the same Delphi table
	 * reuses the first insert instead of creating a second one.
	 */
	protected HashMap<String, TipoDocumento> tipoDocumentoJavaChaveDescricao;
	/**
	 * Filled once in the constructor and never updated afterwards, so it holds only records that
	 * existed before the run. If two stored records share a tipoDocto, the one put last by the
	 * iteration over buscaTodos() wins.
	 */
	protected HashMap<String, TipoDocumento> tipoDocumentoJavaChaveTipoDocto;

	public ConverteTipoDocumento(ApplicationContext applicationContext,
			String caminhoBDDelphi, String nomeTabelaDelphi) {
		
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

		this.setNomeBeanBO("tipoDocumentoBO");
		// Assigned before the two maps below are built, because both lookups load their records
		// through getGenericBO().buscaTodos().
		this.genericBO = (BO) this.getApplicationContext().getBean(this.getNomeBeanBO());

		// Array com os tipos de documento já cadastrados no sistema Java,
		// utilizado para atualizar a conversão
		this.tipoDocumentoJavaChaveDescricao = this.buscaTipoDocumentoJavaChaveDescricao(true);
		this.tipoDocumentoJavaChaveTipoDocto = this.buscaTipoDocumentoJavaChaveTipoDocto();
	}

	/**
	 * Reads column tipoDocto from the row the cursor is on, so it must be called before the loop
	 * advances. A SQLException is only logged at debug level, so the run continues and that row is
	 * left without a link.
	 */
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(),
					((TipoDocumento) pojo).getId(),
					rs.getString("tipoDocto"));
		} catch (SQLException e) {
			this.getLogger().debug(
					"Ocorreu um erro ao gravar o novo código. Motivo: "
							+ e.getMessage());
		}
	}
	
	/**
	 * Returns the error count, and inserts records for unmatched rows even though the operation
	 * passed to preencheDados is Validacao. The progress bar is reset here and advanced once for
	 * every row, including rows that raised ValidationException.
	 */
	@Override
	public Integer valida(JProgressBar barraProgresso,
			TextArea memoHistorico) {

		ResultSet rs = buscaRegistrosDelphi();

		int totalErros = 0;

		barraProgresso.setValue(0);
		barraProgresso.setMaximum(this.totalRegistrosDelphi(this.getNomeTabelaDelphi()));

		// Apaga todos os registros na tabela de apoio
		this.getRepoGravaId().CriaTabela();
		// Clearing the links first means the support table holds only the links written by this
		// run. Calling valida and then converterDados rebuilds the links twice.
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

		try {

			while (rs.next()) {
				try {
					String descTipo = this.getFuncoesUtil().retornaStringNotNull(rs.getString("descTipo")).trim();

					// A row is inserted only when neither its Delphi code nor its accent-stripped
					// description already exists in Java. An inserted record is put in the
					// description map, so a repeated description later in this run finds it.
					if (!tipoDocumentoJavaChaveTipoDocto.containsKey(rs.getString("tipoDocto"))
									&& !tipoDocumentoJavaChaveDescricao.containsKey(this.getFuncoesUtil().removeAcentos(descTipo))) {

						PersistentImpl pojoGeneric = null;

						pojoGeneric = this.preencheDados(rs, memoHistorico, pojoGeneric, ConverteGeneric.TOperacao.Validacao);

						this.genericBO.inclui(pojoGeneric);
						// The key comes from the Delphi description, not from the saved descricao.
						// For a blank descTipo the saved descricao is "TIPO DE DOCUMENTO " plus
						// the code, but the key is the stripped blank value. A later blank row
						// with a different code therefore matches this record by description.
						tipoDocumentoJavaChaveDescricao.put(this.getFuncoesUtil().removeAcentos(descTipo), (TipoDocumento) pojoGeneric);

						this.gravarNovoCodigo(pojoGeneric, rs);
					} else {
						PersistentImpl pojoGeneric = null;

						// When both maps match, the description match is assigned second and
						// overwrites the code match. Example: code "01" matches record A and the
						// description matches record B, so the row is linked to B.
						if (tipoDocumentoJavaChaveTipoDocto.containsKey(rs.getString("tipoDocto"))) {
							pojoGeneric = tipoDocumentoJavaChaveTipoDocto.get(rs.getString("tipoDocto"));
						}
						if (tipoDocumentoJavaChaveDescricao.containsKey(this.getFuncoesUtil().removeAcentos(descTipo))) {
							pojoGeneric = tipoDocumentoJavaChaveDescricao.get(this.getFuncoesUtil().removeAcentos(descTipo));
						}

						if (pojoGeneric != null) {
							this.gravarNovoCodigo(pojoGeneric, rs);
						}

						// This is logged for every matched row, whether or not a link was written.
						this.getLogger().debug( "Validando tipo de documento: " + rs.getString("tipoDocto") + " - " + rs.getString("descTipo"));
					}
				} catch (ValidationException e) {
					// A ValidationException affects only the current row: it is counted, and the
					// loop moves on to the next row.
					totalErros++;
					if (e.getMensagens().contemAlertas()) {
						for (String s : e.getMensagens().getAlertas()) {
							// TODO: Gravar todos os alertas da exceção
						}
					}
					if (e.getMensagens().contemErros()) {
						for (String s : e.getMensagens().getErros()) {
							// TODO: Gravar todos os erros da exceção
						}
					}
				}

				barraProgresso.setValue(barraProgresso.getValue() + 1);

			}

		} catch (Exception e) {
			totalErros++;
			// Any exception other than ValidationException ends the loop; it is logged and
			// counts as one more error.
			this.getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
		} finally {
			try {
				this.fechaConexao(rs);
			} catch (Exception e) {
				this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
			}
		}
		// Rows that raised ValidationException are counted, plus one for another exception.
		return totalErros;
	}

	/**
	 * Fills a new TipoDocumento when pojo is null and otherwise overwrites the given one. operacao
	 * changes only the debug message. tipo is always set to AMBOS.
	 */
	@Override
	protected PersistentImpl preencheDados(ResultSet rs,
			TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao)
			throws Exception {

		switch (operacao) {
		case Validacao:
			this.getLogger().debug(
					"Validando tipo de documento: " + rs.getString("tipoDocto")
							+ " - " + rs.getString("descTipo"));
			break;
		case Inclusao:
			this.getLogger().debug(
					"Incluindo tipo de documento: " + rs.getString("tipoDocto")
							+ " - " + rs.getString("descTipo"));
			break;
		case Alteracao:
			this.getLogger().debug(
					"Alterando tipo de documento: " + rs.getString("tipoDocto")
							+ " - " + rs.getString("descTipo"));
			break;
		}
		TipoDocumento retorno;

		if (pojo == null)
			retorno = new TipoDocumento();
		else
			retorno = (TipoDocumento) pojo;

		String descTipo = this.getFuncoesUtil().retornaStringNotNull(rs.getString("descTipo")).trim();
				
		//Trata erros de registros existentes no Delphi sem descrição
		retorno.setTipoDocto(rs.getString("tipoDocto"));
		retorno.setTipo(AmbasReceberPagar.AMBOS);
		if(this.getFuncoesUtil().Empty(descTipo)){
			// Example: tipoDocto "07" with a blank or whitespace-only description gets the
			// descricao "TIPO DE DOCUMENTO 07".
			descTipo = "TIPO DE DOCUMENTO " + rs.getString("tipoDocto");
		}
		retorno.setDescricao(descTipo);	
		// version is set to the current time on every fill.
		retorno.setVersion(new Date());
		return retorno;
	}

	/**
	 * Unlike valida, this neither resets the progress bar nor catches ValidationException, so the
	 * first failing row ends the run. The code map is checked first here.
	 */
	@Override
	protected void converterDados(JProgressBar barraProgresso,
			TextArea memoHistorico) throws Exception {

		ResultSet r = buscaRegistrosDelphi();

		// Apaga todos os registros na tabela de apoio
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

		try {
		while (r.next()) {
			String descTipo = this.getFuncoesUtil().retornaStringNotNull(r.getString("descTipo")).trim();
			
			// A row that matches both maps is linked to the code match, which is the opposite of
			// valida's precedence.
			if (!tipoDocumentoJavaChaveTipoDocto.containsKey(r.getString("tipoDocto"))) {
				if (!tipoDocumentoJavaChaveDescricao.containsKey(this.getFuncoesUtil().removeAcentos(descTipo))) {

					TipoDocumento tipoDocumento = (TipoDocumento) preencheDados(r, memoHistorico);
					// Insere o tipo de documento
					this.getGenericBO().inclui(tipoDocumento);
					tipoDocumentoJavaChaveDescricao.put(this.getFuncoesUtil().removeAcentos(descTipo), tipoDocumento);

					// Incluiu o novo tipo de documento grava na tabela de apoio
					this.gravarNovoCodigo(tipoDocumento, r);
				} else {
					// Já existe um tipo de documento com a mesma descrição
					this.getLogger().debug("Tipo de documento: " + r.getString("tipoDocto") + " - " + r.getString("descTipo") + " já cadastrado.");

					TipoDocumento tipoDocumento = tipoDocumentoJavaChaveDescricao.get(this.getFuncoesUtil().removeAcentos(descTipo));
					if (tipoDocumento != null) {
						this.gravarNovoCodigo(tipoDocumento, r);
					}
				}
			} else {
				// Já existe um tipo de documento com o mesmo código
				this.getLogger().debug("Tipo de documento: " + r.getString("tipoDocto") + " - " + r.getString("descTipo") + " já cadastrado.");

				TipoDocumento tipoDocumento = tipoDocumentoJavaChaveTipoDocto.get(r.getString("tipoDocto"));
				if (tipoDocumento != null) {
					this.gravarNovoCodigo(tipoDocumento, r);
				}
			}

			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}

		} finally {
			// Exceptions thrown inside the loop propagate to the caller after this close runs.
			try {
				this.fechaConexao(r);
			} catch (Exception e) {
				this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
			}
		}
	}

	/**
	 * Keeps accents, so its keys do not line up with the accent-stripped keys used by the
	 * constructor's map.
	 */
	public HashMap<String, TipoDocumento> buscaTipoDocumentoJavaChaveDescricao() {
		return buscaTipoDocumentoJavaChaveDescricao(false);
	}

	public HashMap<String, TipoDocumento> buscaTipoDocumentoJavaChaveDescricao(
			Boolean removeAcentos) {

		HashMap<String, TipoDocumento> tiposDocumentos = new HashMap<String, TipoDocumento>();
		Collection<Persistent> arrayTipoDocumento = new ArrayList<Persistent>();

		arrayTipoDocumento = this.getGenericBO().buscaTodos();

		for (Persistent tipoDocumento : arrayTipoDocumento) {
			// When two stored descriptions become equal after stripping, the one put later
			// replaces the earlier.
			String nomeSegmento = (removeAcentos ? this.getFuncoesUtil().removeAcentos(((TipoDocumento) tipoDocumento).getDescricao()) : ((TipoDocumento) tipoDocumento).getDescricao());
			tiposDocumentos.put(nomeSegmento, (TipoDocumento) tipoDocumento);
		}
		return tiposDocumentos;
	}

	public HashMap<String, TipoDocumento> buscaTipoDocumentoJavaChaveTipoDocto() {

		HashMap<String, TipoDocumento> tiposDocumentos = new HashMap<String, TipoDocumento>();
		Collection<Persistent> arrayTipoDocumento = new ArrayList<Persistent>();

		arrayTipoDocumento = this.getGenericBO().buscaTodos();

		for (Persistent tipoDocumento : arrayTipoDocumento) {
			// Builds a fresh map from a new buscaTodos() call each time it is invoked.
			tiposDocumentos.put(((TipoDocumento) tipoDocumento).getTipoDocto(), (TipoDocumento) tipoDocumento);
		}
		return tiposDocumentos;
	}
}
