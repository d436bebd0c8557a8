/*
 * Copies carteira records from a Delphi database into the Java model through the "carteiraBO"
 * bean, and records how each Delphi code maps to a Java code. The constructor loads the Java banks
 * keyed by id and the Java carteiras keyed by code. valida and converterDados then read every
 * Delphi row from buscaRegistrosDelphi. Each carteira not yet in Java is built by preencheDados
 * and included; for each row found in Java, only its code mapping is written through
 * gravarNovoCodigo. Both runs recreate the mapping table and clear this table's entries before the
 * loop, so the mappings are rebuilt from scratch each time.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.Banco;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.LogUtil;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteCarteira extends ConverteGeneric
	{
		private ConverteBanco converteBanco;
		
		/**
		 * Java carteiras keyed by codigo. preencheDados sets codigo to the Delphi codCart, so a
		 * Delphi code can be looked up here directly.
		 */
		protected HashMap<String, Carteira> carteirasJava = new HashMap<String, Carteira>();
		
		/**
		 * Java banks keyed by id, matched against the CODBANCOJAVA column that
		 * buscaRegistrosDelphi returns.
		 */
		protected HashMap<Long, Banco> bancosJavaChaveId;
		
		public ConverteCarteira(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi)
			{
				super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
                      setNomeBeanBO("carteiraBO");
				// The bean name must be set before this lookup, and genericBO must be assigned
				// before the line below, because buscaCarteirasChaveCodigo queries through it.
				genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
				
				// This calls getConverteBanco during construction, so a ConverteBanco passed to
				// setConverteBanco later does not change this map.
				bancosJavaChaveId = getConverteBanco().buscaBancosJavaChaveId();
				carteirasJava = buscaCarteirasChaveCodigo();
			}
		
		@Override
		protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs)
			{
				try
					{
						// Maps this table's name and the carteira's Java codigo to the Delphi
						// codCart. For a newly built carteira both values are the same string.
						getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((Carteira) pojo).getCodigo(), rs.getString("codCart"));
					}
				catch (SQLException e)
					{
						throw new ValidationException("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
					}
			}

		@Override
		public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico)
			{
				ResultSet rs = buscaRegistrosDelphi();

				int totalErros = 0;
				
				// The maximum includes the added '999' row, so the bar ends full when every row
				// advances it. If the count query fails, the maximum becomes -1.
				barraProgresso.setValue(0);
				barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));
				
				getRepoGravaId().CriaTabela();
				getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
				
				try
					{				
						while (rs.next())
							{
								try
									{
										// The check uses the map loaded in the constructor.
										// Carteiras included during this loop are not added to it.
										if (!carteirasJava.containsKey(rs.getString("codCart")))
											{
												PersistentImpl pojoGeneric = null;

												pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
												
												getGenericBO().inclui(pojoGeneric);
												gravarNovoCodigo(pojoGeneric, rs);
											}
										else
											{	
												PersistentImpl pojoGeneric = carteirasJava.get(rs.getString("codCart"));
												
												if (pojoGeneric != null)
													{
														gravarNovoCodigo(pojoGeneric, rs);
													}
											}									
									}
								catch (ValidationException e)
									{
										// Only a ValidationException is caught per row, so the
										// loop moves on to the next row. An SQLException ends the
										// loop in the outer catch, and the remaining rows count as
										// one error.
										totalErros++;
										
										LogUtil.addLog("Carteira: " + rs.getString("codCart") + "\n");
										
										if (e.getMensagens().contemAlertas())
											{
												for (String mensagem : e.getMensagens().getAlertas())
													LogUtil.addLog("Alerta: " + mensagem + "\n");
											}
										
										if (e.getMensagens().contemErros())
											{
												for (String mensagem : e.getMensagens().getErros())
													LogUtil.addLog("Erro: " + mensagem + "\n");
											}									
										
										LogUtil.salvaTxtHistorico();
									}	
								
								// The bar advances on both success and failure, so failed rows
								// still count toward the maximum.
								barraProgresso.setValue(barraProgresso.getValue() + 1);								
							} // while (rs.next())
					}
				catch (Exception e)
					{
						// This also catches a null result set from buscaRegistrosDelphi: rs.next()
						// throws, and the whole table counts as one error.
						totalErros++;
						LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\n Motivo: " + e.getMessage()
							+ ".\n");
						LogUtil.salvaTxtHistorico();
                              
						getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
					}
				finally 
					{
						try
							{
								fechaConexao(rs);
							}
						catch (Exception e)
							{
								getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
							}						
					}				

				LogUtil.salvaTxtHistorico();
				
				return totalErros;
			}
		
		
		@Override
		protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, ConverteGeneric.TOperacao operacao)
			throws Exception
			{
				switch (operacao)
					{
						case Validacao:
							// The operation only chooses the debug message. The fields are filled
							// the same way for every operation.
							getLogger().debug("Validando carteira: " + rs.getString("codCart"));
							break;
						case Inclusao:
                              getLogger().debug("Incluindo carteira: " + rs.getString("codCart"));
							break;
						case Alteracao:
                              getLogger().debug("Alterando carteira: " + rs.getString("codCart"));
							break;
						default:
							break;
					}
				
				Carteira retorno;

				// A null pojo produces a new Carteira. Otherwise the given object is changed in
				// place and returned.
				if (pojo == null)
					retorno = new Carteira();
				else
					retorno = (Carteira) pojo;               

				retorno.setCodigo(rs.getString("codCart"));           
                    
				retorno.setDescricao(rs.getString("descricao"));
                    
				// The version is always set to the current time, whether the carteira is new or an
				// existing one.
				retorno.setVersion(new Date());
				
	            // JDBC getLong returns 0 for SQL NULL. When no bank mapping exists, the lookup
	            // uses key 0 and usually stores a null bank. Every row's CODBANCOJAVA comes from
	            // the mapping for Delphi bank '9999'.
	            Banco banco = bancosJavaChaveId.get(rs.getLong("codBancoJava"));
	            
	            retorno.setBanco(banco);
				
				// "N", null and "" mean false, and "S" means true. Any other value leaves
				// somarRegistro as it was: the Carteira default for a new object, or the earlier
				// value for a given pojo.
				if ((rs.getString("ConsideraRec") == null) || (rs.getString("ConsideraRec").equals(""))
						|| (rs.getString("ConsideraRec").equals("N")))
					retorno.setSomarRegistro(false);
				else if (rs.getString("ConsideraRec").equals("S"))
					retorno.setSomarRegistro(true);
				
				// ComRegis follows the same rule: "N", null and "" mean false, "S" means true, and
				// any other value leaves comRegistro unchanged.
				if ((rs.getString("ComRegis") == null) || (rs.getString("ComRegis").equals(""))
						|| (rs.getString("ComRegis").equals("N")))
					retorno.setComRegistro(false);
				else if (rs.getString("ComRegis").equals("S"))
					retorno.setComRegistro(true);
				
				// The Delphi row carries no receivable/payable flag, so every carteira is marked
				// for both.
				retorno.setAmbasReceberPagar(AmbasReceberPagar.AMBOS);			
				
				return retorno;
			}
		
		@Override
		protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception
			{
				// This local map hides the field and is reloaded here. Carteiras included since
				// construction, for example by an earlier valida run, therefore count as already
				// existing.
				HashMap<String, Carteira> carteirasJava = new HashMap<String, Carteira>();
				carteirasJava = buscaCarteirasChaveCodigo();
				
				ResultSet r = buscaRegistrosDelphi();
				
				getRepoGravaId().CriaTabela();
				getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
				
				try
					{
				while (r.next())
					{							
						// There is no per-row catch here. Any failure propagates out of the method
						// after the close below.
						if (!carteirasJava.containsKey(r.getString("codCart")))
							{
									getLogger().debug("Gravando carteira: " + r.getString("codCart"));
								  
									// This calls the inherited two-argument overload rather than
									// the four-argument method above.
									Carteira carteira = (Carteira) preencheDados(r, memoHistorico);

                                   getGenericBO().inclui(carteira);

                                   gravarNovoCodigo(carteira, r);
							}
						else
							{
								getLogger().debug("Carteira: " + r.getString("codCart") + " já cadastrada.");
								
								Carteira carteira = carteirasJava.get(r.getString("codCart"));
								
								if (carteira != null)
									gravarNovoCodigo(carteira, r);
							}
						
						barraProgresso.setValue(barraProgresso.getValue() + 1);
					}				

					}
				finally
					{
				try
					{
						fechaConexao(r);
					}
				catch (Exception e)
					{
						getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
					}
					}			
			}	

		@Override
		protected int totalRegistrosDelphi(String nomeTabela)
			{			
				Statement sql = null;
				try
					{										
						int totalRegistros = -1;
						
						GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());

						sql = repoBusca.createStatement();

						// For example, 10 Delphi carteiras other than '999' give TOTAL 10, and the
						// method returns 11.
						ResultSet rs = sql.executeQuery("SELECT COUNT(*) AS TOTAL FROM CARTEIR WHERE CODCART <> '999'");

						// +1 for the default carteira '999' added by buscaRegistrosDelphi
						if (rs.next())
							totalRegistros = rs.getInt("TOTAL") + 1;

						fechaConexao(rs);
						
						return totalRegistros;
					}
				catch (Exception ex)
					{
                         getLogger().debug("Erro ao buscar a quantidade de registros na tabela '" + getNomeTabelaDelphi() + "' do delphi: " + ex.getMessage());
                         // On failure only the statement is closed, and the method falls through
                         // to return -1.
                         fechaConexao(sql);
					}
						
				return -1;
			}
		
		
		@Override
		protected ResultSet buscaRegistrosDelphi()
			{
				try
					{										
						GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
						
						// The statement is not closed here. The returned result set stays open,
						// and the caller closes it through fechaConexao.
						Statement sql = repoBusca.createStatement();
						
						// Delphi carteiras plus a default carteira '999'
						ResultSet rs = sql.executeQuery("SELECT                                   \n"+
                            "    CARTEIR.CODCART,                     \n"+
                            "    CARTEIR.DESCRICAO,                   \n"+
                            "    CARTEIR.CONSIDERAREC,                \n"+
                            "    CARTEIR.COMREGIS,                    \n"+
                            "    BANCOJAVA.CHAVEJAVA01 AS CODBANCOJAVA\n"+
                            "                                         \n"+
                            "FROM                                     \n"+
                            "    CARTEIR                              \n"+
                            "                                         \n"+
                            "    LEFT JOIN CONVERSORJAVA BANCOJAVA    \n"+
                            "      ON BANCOJAVA.TABELA = 'BANCOS'     \n"+
                            "     AND BANCOJAVA.CHAVEDELPHI01 = '9999'\n"+
                            "                                         \n"+
                            "WHERE                                    \n"+
                            "    CARTEIR.CODCART <> '999'             \n"+
                            "                                         \n"+
                            "UNION ALL                                \n"+
                            "                                         \n"+
                            "SELECT FIRST 1                           \n"+
                            "    '999' CODCART,                       \n"+
                            "    'CARTEIRA' DESCRICAO,                \n"+
                            "    'S' CONSIDERAREC,                    \n"+
                            "    'N' COMREGIS,                        \n"+
                            "    BANCOJAVA.CHAVEJAVA01 AS CODBANCOJAVA\n"+
                            "                                         \n"+
                            "FROM                                     \n"+
                            "    RDB$DATABASE                         \n"+
                            "                                         \n"+
                            "    LEFT JOIN CONVERSORJAVA BANCOJAVA    \n"+
                            "      ON BANCOJAVA.TABELA = 'BANCOS'     \n"+
                            "     AND BANCOJAVA.CHAVEDELPHI01 = '9999'\n");
						// The second SELECT reads FIRST 1 from RDB$DATABASE, so the UNION always
						// adds exactly one '999' row with fixed values. Any Delphi row with code
						// '999' is excluded above, so that code appears only once.
						return rs;
					}
				catch (Exception ex)
					{
                         getLogger().debug("Erro ao buscar dados na tabela \"" + getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
					}

				// Returns null when the query fails. Callers do not check for null, so their next
				// rs.next() throws.
				return null;
			}
		
		
		public HashMap<String, Carteira> buscaCarteirasChaveCodigo()
			{
				Collection<Persistent> arrayCarteiras = new ArrayList<Persistent>();
				HashMap<String, Carteira> carteiras = new HashMap<String, Carteira>();

				// Every object returned by the BO is cast to Carteira. If two carteiras share a
				// codigo, the one put last replaces the earlier one.
				arrayCarteiras = getGenericBO().buscaTodos();
				
				for (Persistent carteira : arrayCarteiras)
					carteiras.put(((Carteira) carteira).getCodigo(), (Carteira) carteira);
				
				return carteiras;
			}

		public ConverteBanco getConverteBanco()
			{
				// Created lazily with table name "BANCOS", reusing this converter's context and
				// Delphi path. Later calls return the same instance.
				if (converteBanco == null)
					converteBanco = new ConverteBanco(getApplicationContext(), getCaminhoBDDelphi(), "BANCOS");
				return converteBanco;
			}

		public void setConverteBanco(ConverteBanco converteBanco)
			{
				this.converteBanco = converteBanco;
			}	
		
	}
