/*
 * Migrates cities from a legacy table into the Java city registry and records which Java city id
 * each legacy CodCidade maps to. The constructor preloads four lookup maps: states by UF, Java
 * cities by "UF_NAME", Java cities by IBGE code, and IBGE codes read from a CSV file by "UF_NAME".
 * Both valida and converterDados walk the legacy rows and resolve each one in this order: match by
 * name, else match by IBGE code, else create a new city through preencheDados. Newly created
 * cities are put back into the maps so later rows with the same name or code reuse them. valida
 * writes each mapping as soon as it is resolved; converterDados collects them and writes them
 * after the scan.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.AlertUtil;
import com.ats.conversaowin.util.LogUtil;
import com.ats.conversaowin.view.half.WorkerConversao;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NumberUtil;
import com.google.common.base.Function;

import java.awt.TextArea;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteCidade extends ConverteGeneric{

	private ConvertePais convertePais;
	private ConverteEstado converteEstado;
	/**
	 * Counter for generated IBGE codes. It is incremented before each use, so generated codes
	 * continue upward from the value it starts with.
	 */
	private Integer codIbgeAutomatico;
	/**
	 * IBGE codes from codigoibge.csv keyed "UF_NAME", built with accents removed.
	 */
	protected HashMap<String, Integer> codigosIBGEArqCSV;
	protected HashMap<String, Estado> estadosJavaChaveUF;
	/**
	 * Existing Java cities keyed by upper-case UF, an underscore and the trimmed name with accents
	 * removed, e.g. "SP_CAMPINAS". Every lookup in this class builds its key the same way.
	 */
	protected HashMap<String, Cidade> cidadesJavaChaveUFNome;
	/**
	 * Java cities keyed by IBGE code. Rows that do not match by name are matched through this map.
	 */
	protected HashMap<Integer, Cidade> cidadesJavaChaveCodigoIBGE;
	/**
	 * Per-row alert flag. valida resets it for each row, and preencheDados can also set it, so
	 * AlertUtil counts at most one alert per row.
	 */
	private Boolean contemAlerta = false;
	private EstadoBO<Estado> estadoBO;
	
	public ConverteCidade(ApplicationContext applicationContext, 
			String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		
		this.setNomeBeanBO("cidadeBO");
		// The BO is assigned before the city maps are loaded, because those loaders read every
		// city through the generic BO.
		this.genericBO = (BO) this.getApplicationContext().getBean(this.getNomeBeanBO());
		this.estadosJavaChaveUF = this.getConverteEstado().buscaEstadosJavaChaveUF();
		this.cidadesJavaChaveUFNome = this.buscaCidadesJavaChaveUFNome(true);
		this.estadoBO = (EstadoBO<Estado>)this.getApplicationContext().getBean("estadoBO");
		try{
			// If the CSV cannot be read, an empty map is used, and every row without a
			// municipality code then gets a generated IBGE code.
			this.codigosIBGEArqCSV = this.buscaCodigosIBGEArqCSV(true);
		} catch(Exception e){
			this.codigosIBGEArqCSV = new HashMap<String, Integer>();
		}
		// Generated codes start above the highest code WorkerConversao reports. For example, if it
		// reports 1000, the first generated code is 1001.
		this.codIbgeAutomatico = WorkerConversao.maxCodIBGE();
		this.cidadesJavaChaveCodigoIBGE = this.buscaCidadesJavaChaveCodigoIbge();
	}
	
	/**
	 * Adds a legacy CodCidade → Java id entry to the pending map. A CodCidade that repeats
	 * overwrites its earlier entry, so only the last id is written for it.
	 */
	protected void prepararNovoCodigo(Map<String, Long> codigos, PersistentImpl pojo, ResultSet rs) {
		try {
			codigos.put(rs.getString("CodCidade"), pojo.getId());
		} catch (Exception e) {
			throw new ValidationException("Ocorreu um erro ao registrar o novo código. Motivo: "+e.getMessage(), e);
		}
	}
	
	/**
	 * Writes one legacy-code → Java-id pair into the id table for this legacy table. Any failure
	 * is rethrown as a ValidationException.
	 */
	protected void gravarNovoCodigo(Long id, String codCidade) {
		try {
			this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), id, codCidade);
		} catch (Exception e) {
			throw new ValidationException("Ocorreu um erro ao gravar o novo código. Motivo: "+e.getMessage(), e);
		}
	}
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), ((Cidade)pojo).getId() , rs.getString("CodCidade"));
		} catch (SQLException e) {
			throw new ValidationException("Ocorreu um erro ao gravar o novo código. Motivo: "+e.getMessage(), e);
		}
	}

	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		int totalErros = 0;
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(this.totalRegistrosDelphi(this.getNomeTabelaDelphi()));
		
		// The id table is created if needed and this table's old mappings are deleted, so that a
		// rerun does not keep mappings from a previous run.
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		ResultSet rs = this.buscaRegistrosDelphi();
		String cidadeDelphi, estadoDelphi;
		Integer codigoIbge;
		try {
			while (rs.next()) {
				this.contemAlerta = false;
				try{
					try{
						
						cidadeDelphi = this.getFuncoesUtil().retornaStringNotNull(rs.getString("cidade").trim()).toUpperCase();
						estadoDelphi = this.getFuncoesUtil().retornaStringNotNull(rs.getString("estado").trim()).toUpperCase();
						// The IBGE code comes from the digits in codMunicipio. When no digits
						// remain, it comes from the CSV. A CSV miss yields null, and null becomes
						// 0, so the lookups below never use a null key.
						codigoIbge = 0;
						if(!this.getFuncoesUtil().retornaSomenteNumeros(rs.getString("codMunicipio")).trim().equals("")){
							codigoIbge = Integer.parseInt(this.getFuncoesUtil().retornaSomenteNumeros(rs.getString("codMunicipio")).trim());
						} else{
							codigoIbge = this.codigosIBGEArqCSV.get(estadoDelphi+"_"+this.getFuncoesUtil().removeAcentos(cidadeDelphi));
						}
						
						if (codigoIbge == null){
							codigoIbge = 0;
						}
						
						// The name is unknown but a Java city already has this IBGE code. The
						// legacy code is pointed at that city instead of creating a second city
						// with the same code, and the row is counted as an alert.
						if (!this.cidadesJavaChaveUFNome.containsKey(estadoDelphi+"_"+this.getFuncoesUtil().removeAcentos(cidadeDelphi))
								&& this.cidadesJavaChaveCodigoIBGE.containsKey(codigoIbge)){
							PersistentImpl pojoGeneric = this.cidadesJavaChaveCodigoIBGE.get(codigoIbge);
							this.gravarNovoCodigo(pojoGeneric, rs);
							LogUtil.addLog("Alerta: Cidade \""+rs.getString("codCidade")+" "+cidadeDelphi+" - "+estadoDelphi+"" +
									"\" com o mesmo código do IBGE que a cidade \""+((Cidade)pojoGeneric).getNome()+" - "+((Cidade)pojoGeneric).getEstado().getUf()+"\" do sistema java. " +
									"Todos os registros para a cidade \""+rs.getString("codCidade")+" "+cidadeDelphi+" - "+estadoDelphi+"" +
									"\" serão gravados para a cidade \""+((Cidade)pojoGeneric).getNome()+" - "+((Cidade)pojoGeneric).getEstado().getUf()+"\" do sistema java.\r\n");
							this.getLogger().debug("Alerta: Cidade \""+rs.getString("codCidade")+" "+cidadeDelphi+" - "+estadoDelphi+"" +
									"\" com o mesmo código do IBGE que a cidade \""+((Cidade)pojoGeneric).getNome()+" - "+((Cidade)pojoGeneric).getEstado().getUf()+"\" do sistema java. " +
									"Todos os registros para a cidade \""+rs.getString("codCidade")+" "+cidadeDelphi+" - "+estadoDelphi+"" +
									"\" serão gravados para a cidade \""+((Cidade)pojoGeneric).getNome()+" - "+((Cidade)pojoGeneric).getEstado().getUf()+"\" do sistema java.");
							this.contemAlerta = true;
						}
						else if (!this.cidadesJavaChaveUFNome.containsKey(estadoDelphi+"_"+this.getFuncoesUtil().removeAcentos(cidadeDelphi))){
							PersistentImpl pojoGeneric = null;
							pojoGeneric = this.preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
							this.genericBO.inclui(pojoGeneric);
							this.gravarNovoCodigo(pojoGeneric, rs);
							// The new city is registered in both maps so that later legacy rows
							// with the same name or IBGE code attach to it rather than creating
							// duplicates.
							this.cidadesJavaChaveUFNome.put(
									((Cidade)pojoGeneric).getEstado().getUf()+"_"+this.getFuncoesUtil().removeAcentos(((Cidade)pojoGeneric).getNome())
									, (Cidade)pojoGeneric);
							this.cidadesJavaChaveCodigoIBGE.put(((Cidade)pojoGeneric).getCodigoIBGE(), (Cidade)pojoGeneric);
						}
						else{
							PersistentImpl pojoGeneric = this.cidadesJavaChaveUFNome.get(estadoDelphi+"_"+this.getFuncoesUtil().removeAcentos(cidadeDelphi));
							if (pojoGeneric != null)
								this.gravarNovoCodigo(pojoGeneric, rs);
						}
					} catch (ValidationException e){
						totalErros++;
						LogUtil.addLog(this.getFuncoesUtil().retornaDataHoraAtual()+" | Cidade, erro" +
								" no registro: "+rs.getString("CodCidade")+"-"+rs.getString("cidade")+"/"+rs.getString("estado")+"\r\n");
						this.getLogger().debug("Cidade, erro no registro: "+rs.getString("CodCidade")+" - "+rs.getString("cidade")+"/"+rs.getString("estado"));
						if(e.getMensagens().contemAlertas()){
							for (String mensagem : e.getMensagens().getAlertas()) {
								LogUtil.addLog("Alerta: " + mensagem + "\r\n");
							}
						}
						if(e.getMensagens().contemErros()){
							for (String mensagem : e.getMensagens().getErros()) {
								LogUtil.addLog("Erro: " + mensagem + "\r\n");
							}
						}
						LogUtil.addLog("\r\n");
						
						LogUtil.salvaTxtHistorico();
					}
				}
				catch (Exception e){
					
				}
				
				// Evaluated after the row's try block, so an alert raised before a failure still
				// counts.
				if (this.contemAlerta) {
					AlertUtil.incTotalAlertas();
				}
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			totalErros++;
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\n Motivo: "
					+ e.getMessage() + ".\n");
			LogUtil.salvaTxtHistorico();
			this.getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\n Motivo: "
					+ e.getMessage() + ".\n");
		} finally {
			// The row cursor and the legacy connections are closed whether the scan completes or
			// fails.
			this.fechaConexao(rs);
			this.fechaConexoesDelphi();
		}
		
		LogUtil.salvaTxtHistorico();
		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao)
			throws Exception {
		switch (operacao) {
			case Validacao:
			default:
				Cidade retorno;
				if (pojo == null)
					retorno = new Cidade();
				else
					retorno = (Cidade)pojo;
				
				String cidadeDelphi = this.getFuncoesUtil().retornaStringNotNull(rs.getString("cidade").trim()).toUpperCase();
				String estadoDelphi = this.getFuncoesUtil().retornaStringNotNull(rs.getString("estado").trim()).toUpperCase();
				retorno.setAtivo(true);
				retorno.setNome(cidadeDelphi);
				retorno.setVersion(new Date());
				// The legacy code is used only if it is non-empty, digits only and positive.
				// Otherwise the CSV is tried and, failing that, a code is generated from the
				// counter and the row is flagged as an alert.
				if(this.getFuncoesUtil().Empty(rs.getString("codMunicipio")) || 
						!this.getValidacaoUtil().StringSomenteNumeros(rs.getString("codMunicipio")) || 
						rs.getInt("codMunicipio") <= 0){
					String uf_Cidade = (estadoDelphi+"_"+this.getFuncoesUtil().removeAcentos(cidadeDelphi)).toUpperCase();
					if(this.codigosIBGEArqCSV.containsKey(uf_Cidade)){
						retorno.setCodigoIBGE(this.codigosIBGEArqCSV.get(estadoDelphi+"_"+this.getFuncoesUtil().removeAcentos(cidadeDelphi)));
					} else{
						// The counter is incremented first: with a counter of 1000, the city gets
						// 1001 and the counter stays at 1001.
						this.codIbgeAutomatico++;
						retorno.setCodigoIBGE(this.codIbgeAutomatico);
						LogUtil.addLog("Alerta: Cidade \""+rs.getString("codCidade")+" "+cidadeDelphi+" - "+estadoDelphi+"" +
								"\" com o código do IBGE em branco. Foi gerado o código "+String.valueOf(this.codIbgeAutomatico)+".\r\n");
						this.getLogger().debug("Alerta: Cidade \""+rs.getString("codCidade")+" "+cidadeDelphi+" - "+estadoDelphi+"" +
								"\" com o código do IBGE em branco. Foi gerado o código "+String.valueOf(this.codIbgeAutomatico));
						this.contemAlerta = true;
					}
				} else retorno.setCodigoIBGE(NumberUtil.parseInt(rs.getString("codMunicipio")));
				
				Estado estado;
				// An unknown UF creates and persists a new state named "ESTADO - <UF>" under the
				// country named "Brasil", then caches it so later rows reuse it.
				if (this.estadosJavaChaveUF.containsKey(estadoDelphi)){
					estado = this.estadosJavaChaveUF.get(estadoDelphi);
				} else{
					estado = new Estado();
					estado.setUf(estadoDelphi);
					estado.setNome("ESTADO - "+estadoDelphi);
					estado.setPais(this.getConvertePais().buscaPaisPeloNome("Brasil"));
					this.estadoBO.inclui(estado);
					this.estadosJavaChaveUF.put(estadoDelphi, estado);
				}
				retorno.setEstado(estado);
				retorno.setPais(estado.getPais());
				// The city is registered by IBGE code even before it is saved, so callers do not
				// need to add it themselves.
				this.cidadesJavaChaveCodigoIBGE.put(retorno.getCodigoIBGE(), retorno);
				return retorno;
		}
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		
		Map<String, Long> codigos = new HashMap<String, Long>();
		
		ResultSet r = this.buscaRegistrosDelphi();
		String cidadeDelphi, estadoDelphi;
		Integer codigoIbge;
		try {
		while (r.next()){
			cidadeDelphi = this.getFuncoesUtil().retornaStringNotNull(r.getString("cidade")).trim().toUpperCase();
			estadoDelphi = this.getFuncoesUtil().retornaStringNotNull(r.getString("estado")).trim().toUpperCase();
			
			codigoIbge = 0;
			if(!this.getFuncoesUtil().retornaSomenteNumeros(r.getString("codMunicipio")).trim().equals("")){
				codigoIbge = Integer.parseInt(this.getFuncoesUtil().retornaSomenteNumeros(r.getString("codMunicipio")).trim());
			} else{
				codigoIbge = this.codigosIBGEArqCSV.get(estadoDelphi+"_"+this.getFuncoesUtil().removeAcentos(cidadeDelphi));
			}
			
			if (codigoIbge == null){
				codigoIbge = 0;
			}
			
			// An IBGE match is checked before the empty-name test, so a row with a blank city or
			// state can still be mapped when its code matches.
			if (!this.cidadesJavaChaveUFNome.containsKey(estadoDelphi+"_"+this.getFuncoesUtil().removeAcentos(cidadeDelphi))
					&& this.cidadesJavaChaveCodigoIBGE.containsKey(codigoIbge)){
				Cidade cidade = this.cidadesJavaChaveCodigoIBGE.get(codigoIbge);
				this.prepararNovoCodigo(codigos, cidade, r);
			} else if (!this.getFuncoesUtil().Empty(cidadeDelphi) && !this.getFuncoesUtil().Empty(estadoDelphi)){
				if (!this.cidadesJavaChaveUFNome.containsKey(estadoDelphi+"_"+this.getFuncoesUtil().removeAcentos(cidadeDelphi))){
					Cidade cidade = (Cidade)this.preencheDados(r, memoHistorico);
					this.getGenericBO().inclui(cidade);
					this.prepararNovoCodigo(codigos, cidade, r);
					this.cidadesJavaChaveCodigoIBGE.put(cidade.getCodigoIBGE(), cidade);
					this.cidadesJavaChaveUFNome.put(estadoDelphi+"_"+this.getFuncoesUtil().removeAcentos(cidadeDelphi), cidade);
				} else {
					LogUtil.addLog(this.getFuncoesUtil().retornaDataHoraAtual() + 
							" | Cidade: "+r.getString("CodCidade")+"-"+r.getString("cidade")+"/"+r.getString("estado")+
							" já cadastrado.\r\n");
					this.getLogger().debug("Cidade: "+r.getString("codcidade")+"-"+r.getString("cidade")+"/"+r.getString("estado")+
							" já cadastrado.");
					Cidade cidade;
					if(this.cidadesJavaChaveUFNome.containsKey(estadoDelphi+"_"+this.getFuncoesUtil().removeAcentos(cidadeDelphi)))
						cidade = this.cidadesJavaChaveUFNome.get(estadoDelphi+"_"+this.getFuncoesUtil().removeAcentos(cidadeDelphi));
					else cidade = new Cidade();
					if(cidade != null)
						this.prepararNovoCodigo(codigos, cidade, r);
				}
			}
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}	
		this.fechaConexao(r);
		getLogger().info("Gravando códigos ("+codigos.size()+")");
		int contagem = 0;
		// The bar is reset for the write phase, but its maximum is kept, so it fills according to
		// how many codes are written.
		barraProgresso.setValue(0);
		for (Map.Entry<String, Long> cv : codigos.entrySet()){
			this.getLogger().debug("Posição "+contagem+", gravando código de cidade "+cv.getKey()+" = "+cv.getValue());
			this.gravarNovoCodigo(cv.getValue(), cv.getKey());
			contagem++;
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
			this.fechaConexao(r);
			this.fechaConexoesDelphi();
		}
		this.getLogger().info("Processamento de cidade concluído.");
	}
	
	/**
	 * Returns an open cursor over legacy cities whose municipality code is null or empty, or null
	 * if the query fails. Closing the cursor is left to the caller.
	 */
	public ResultSet CodigoIBGEVazio() {
		try{
			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
			Statement sql;
			sql = repoBusca.createStatement();
			ResultSet rs;
			String query = "select * From cidades Where Coalesce(cidades.Codmunicipio,'') = ''";
			rs = sql.executeQuery(query);
			return rs;
		} catch (Exception ex){
			this.getLogger().debug("Erro ao buscar dados na tabela \""+this.getNomeTabelaDelphi()+"\" do delphi: "+ex.getMessage());
			return null;
		}
	}
	
	/**
	 * Builds a report with one line per legacy city whose non-empty municipality code is shared
	 * with at least one other row, grouped by code. Returns null if the query fails.
	 */
	public StringBuilder CidadesCodigoIBGERepetido() {
		StringBuilder retorno = new StringBuilder();
		try{
			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
			Statement sql;
			sql = repoBusca.createStatement();
			ResultSet rs;
			StringBuilder query = new StringBuilder("")
			.append("Select																\n")
			.append("  Cidades.CodCidade,										\n")
			.append("  Cidades.Cidade,												\n")
			.append("  Cidades.Estado,												\n")
			.append("  Cidades.CodMunicipio											\n")
			.append("From Cidades														\n")
			.append("Where Coalesce(Cidades.Codmunicipio,'') <> ''						\n")
			.append("  And exists(Select c1.Codmunicipio								\n")
			.append("             From Cidades c1										\n")
			.append("             Where c1.Codmunicipio = Cidades.Codmunicipio			\n")
			.append("             Group By 1											\n")
			.append("             Having Count(c1.Codmunicipio) > 1)					\n")
			.append("Order by  Cidades.CodMunicipio										\n");
			rs = sql.executeQuery(query.toString());
			while(rs.next()){
				retorno.append("Código IBGE: "+rs.getString("CodMunicipio")+" | "+rs.getString("CodCidade")+" - "+rs.getString("Cidade")+
						"/"+rs.getString("Estado")+"\r\n");
			}
			this.fechaConexao(rs);
		} catch (Exception ex){
			this.getLogger().debug("Erro ao buscar dados na tabela \""+this.getNomeTabelaDelphi()+"\" do delphi: "+ex.getMessage());
			return null;
		}
		return retorno;
	}
	
	/**
	 * Reads the CSV with keys that keep their accents.
	 */
	public HashMap<String, Integer> buscaCodigosIBGEArqCSV() throws Exception{
		return this.buscaCodigosIBGEArqCSV(false);
	}
	/**
	 * Reads codigoibge.csv from the working directory. Fields are split on ';': column 1 holds the
	 * UF, column 3 the city name and column 4 the code. Keys are upper-cased after trimming.
	 */
	public HashMap<String, Integer> buscaCodigosIBGEArqCSV(Boolean removeAcentos) throws Exception{
		HashMap<String, Integer> codigosIBGE = new HashMap<>();
		try{
			String linha;
			BufferedReader leitor = new BufferedReader(new FileReader("codigoibge.csv"));
			String[] colunas; 
			try{
			while( (linha = leitor.readLine()) != null){
				colunas = linha.split(";");
				// The duplicate check uses an untrimmed key with accents removed, so it only skips
				// a line when that form equals a key already stored. A line with fewer than five
				// fields throws an index exception that is not caught here.
				if(!codigosIBGE.containsKey(colunas[1]+"_"+this.getFuncoesUtil().removeAcentos(colunas[3]))){
					String ufCidade = removeAcentos ? colunas[1].trim()+"_"+this.getFuncoesUtil().removeAcentos(colunas[3].trim())
							: colunas[1].trim()+"_"+colunas[3].trim();
					ufCidade = ufCidade.toUpperCase();
					codigosIBGE.put(ufCidade, this.getFuncoesUtil().strToInt(colunas[4]));
				}
			}
			} finally {
				leitor.close();
			}
		} catch(IOException e){
			// Only I/O failures are wrapped and rethrown. The reader is closed in the inner
			// finally before this handler runs.
			this.getLogger().debug("Erro ao carregar o arquivo coidogibge.csv. Motivo: "+e.getMessage());
			throw new Exception("Erro ao carregar o arquivo coidogibge.csv. Motivo: "+e.getMessage());
		}
		return codigosIBGE;
	}
	
	/**
	 * Loads every city keyed by its id.
	 */
	public HashMap<Long, Cidade> buscaCidadesJavaChaveId(){
		HashMap<Long, Cidade> cidades = new HashMap<>();
		Collection<Persistent> colecCidade = new ArrayList<Persistent>();
		colecCidade = this.getGenericBO().buscaTodos();
		for (Persistent cidade : colecCidade) {
			cidades.put(((Cidade) cidade).getId(), ((Cidade) cidade));
		}
		return cidades;
	}
	
	/**
	 * Returns a by-id lookup built by cachePorId. Each city it returns has its state initialized
	 * so the state can be read later, and a null city passes through as null.
	 */
	public Function<Long, Cidade> cacheCidadesJavaChaveId(){
		return this.getFuncoesUtil().cachePorId(this.getGenericBO(), new Function<Cidade, Cidade>(){
			public Cidade apply(Cidade cidade) {
				if (cidade == null)
					return null;
				PersistentUtil.inicializa(cidade.getEstado());
				return cidade;
			};
		});
	}
	
	public HashMap<String, Cidade> buscaCidadesJavaChaveUFNome(){
		return buscaCidadesJavaChaveUFNome(false);
	}
	
	/**
	 * Keys are the upper-case UF, an underscore and the trimmed name, with accents optionally
	 * removed. When two cities produce the same key, the later one replaces the earlier.
	 */
	public HashMap<String, Cidade> buscaCidadesJavaChaveUFNome(Boolean removeAcentos){
		HashMap<String, Cidade> cidades = new HashMap<>();
		Collection<Persistent> colecCidade = new ArrayList<Persistent>();
		colecCidade = this.getGenericBO().buscaTodos();
		for (Persistent cidade : colecCidade) {
			String nomeCidade = removeAcentos ? 
					((Cidade) cidade).getEstado().getUf().toUpperCase()+"_"+this.getFuncoesUtil().removeAcentos(((Cidade) cidade).getNome().trim())
					:((Cidade) cidade).getEstado().getUf().toUpperCase()+"_"+((Cidade) cidade).getNome().trim();
			cidades.put(nomeCidade, ((Cidade) cidade));
		}
		return cidades;
	}
	
	/**
	 * Cities that share an IBGE code collapse to the last one loaded.
	 */
	public HashMap<Integer, Cidade> buscaCidadesJavaChaveCodigoIbge(){
		HashMap<Integer, Cidade> cidades = new HashMap<>();
		Collection<Persistent> arrayCidade = new ArrayList<>();
		arrayCidade = this.getGenericBO().buscaTodos();
		for (Persistent cidade : arrayCidade) {
			cidades.put(((Cidade) cidade).getCodigoIBGE(), ((Cidade) cidade));
		}
		return cidades;
	}
	
	public HashMap<Integer, Cidade> buscaCidadesJavaChaveCodIBGE(){
		HashMap<Integer, Cidade> cidades = new HashMap<>();
		Collection<Persistent> colecCidade = new ArrayList<Persistent>();
		colecCidade = this.getGenericBO().buscaTodos();
		for (Persistent cidade : colecCidade) {
			cidades.put(((Cidade) cidade).getCodigoIBGE(), ((Cidade) cidade));
		}
		return cidades;
	}

	/**
	 * The state converter is created on first use and is given this converter's database path and
	 * table name.
	 */
	public ConverteEstado getConverteEstado() {
		if (this.converteEstado == null){
			this.converteEstado = new ConverteEstado(this.getApplicationContext(), 
					this.getCaminhoBDDelphi(), this.getNomeTabelaDelphi());
		} 
		return converteEstado;
	}
	
	public void setConverteEstado(ConverteEstado converteEstado) {
		this.converteEstado = converteEstado;
	}

	/**
	 * The country converter is created on first use, against the "PAISES" table.
	 */
	public ConvertePais getConvertePais() {
		if (this.convertePais == null) {
			this.convertePais = new ConvertePais(this.getApplicationContext(), this.getCaminhoBDDelphi(),
					"PAISES");
		}
		return convertePais;
	}

	public void setConvertePais(ConvertePais convertePais) {
		this.convertePais = convertePais;
	}
}
