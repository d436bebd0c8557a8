/*
 * Builds a contestation response spreadsheet in XLS format for one contestation record and streams
 * it to the current JSF HTTP response as a download. listaDados opens the price-reimbursement
 * template and reads device and plan code-to-description maps from the row and column ranges
 * configured by the operator. For commission and service contestations it then switches to another
 * template. It groups per-range activation allowances by operation, wraps every contestation item
 * in a LinhaContestacao, and hands them to montaPlanilhaResposta, which fills the branch header
 * and one row per item before writing the workbook. reimprime rebuilds the same file from a
 * request parameter.
 */
package com.ats.telefonia.model.service.relatorio.telefonia.impl;

import com.ats.basico.config.parameter.ParametroGruposTelefonia;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.service.SerialNotaEntradaService;
import com.ats.estoque.model.facade.DocumentoEstoqueImportadoFacade;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.operadora.facade.OperadoraServiceFacade;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.relatorio.util.ReportFileUtil;
import com.ats.telefonia.enumeration.TipoVerba;
import com.ats.telefonia.model.service.relatorio.auxiliar.LinhaContestacao;
import com.ats.telefonia.util.ManipulaExcel;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.telefoniapojo.model.pojo.ConfigColunaPlanosOperadora;
import com.ats.telefoniapojo.model.pojo.ValorVerbaTelefonia;
import com.ats.venda.model.bo.telefonia.ContestacaoBO;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.filter.telefonia.PlanilhaContestacaoFilter;
import com.ats.venda.model.pojo.telefonia.Contestacao;
import com.ats.venda.model.pojo.telefonia.ContestacaoItem;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.relatorio.PriceReembolsoService;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanilhaContestacaoRelatorioServiceImpl extends AbstractCollectionSimplesRelatorioService<PlanilhaContestacaoFilter, LinhaContestacao>{
	
	private final static Logger logger = LoggerFactory.getLogger( PlanilhaContestacaoRelatorioServiceImpl.class ); 

	/**
	 * Collaborators are injected through the setters below, and each getter throws
	 * ConfigurationException while its field is still null, so missing wiring fails at first use
	 * with a named message.
	 */
	private ContestacaoBO contestacaoBO;
	private FilialBO<Filial> filialBO;
	private AcessoService<Permissao> acessoService;
	private ParametroGruposTelefonia parametrosGruposTelefonia;
	private SerialNotaEntradaService serialNotaEntradaService;
	private PriceReembolsoService priceReembolsoService;
	private OperadoraServiceFacade operadoraServiceFacade;
	private SeriaisService<RelacaoSerial> seriaisService;
	private DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> documentoEstoqueImportadoFacade;

	/**
	 * The spreadsheet reaches the client as a side effect of listaDados writing to the HTTP
	 * response, and no data source object is returned to the caller.
	 */
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, PlanilhaContestacaoFilter filtro) {

		listaDados(rel, filtro);

		return null;
	}

	/**
	 * Works in four steps: load templates and lookup maps, group range allowances by operation,
	 * build one LinhaContestacao per contestation item, then fill and send the spreadsheet. The
	 * returned list is the same one that was written to the sheet.
	 */
	@Override
	protected Collection<LinhaContestacao> listaDados(Relatorio rel, PlanilhaContestacaoFilter filtro) {
		// This single workbook holder is later passed to montaPlanilhaResposta, so whichever
		// template was opened last is the one that gets filled and sent.
		ManipulaExcel excel = new ManipulaExcel();
		InputStream inp;
		
		// An empty list comes back from the operator's service as null.
		Collection<ValorVerbaTelefonia> colecaoVerbas = NullUtil.collectionNotNull(getOperadoraServiceFacade().buscaVerbasPorFaixa());
		
		// When no column configuration exists, both name maps stay empty and the lines are built
		// without code-to-name lookups.
		ConfigColunaPlanosOperadora configColunas = getOperadoraServiceFacade().buscaConfigColunasPlanilhaRespostaPrice();
		Map<String, String> mapaNomeAparelhos = new HashMap<String, String>();
		Map<String, String> mapaNomePlanos = new HashMap<String, String>();
		try {
			// Resolving the template path needs a current FacesContext, so this method only works
			// inside a JSF request.
			inp = new FileInputStream(FacesContext.getCurrentInstance().getExternalContext().getRealPath("") + "/WEB-INF/excel/TemplateRespostaPriceReembolso.xls");
			excel.iniciaArquivoExcel(inp);
			excel.selecionaPlanilha(1);
			if (configColunas != null) {
				// The final row is exclusive: with a start of 5 and a final of 8, rows 5, 6 and 7
				// are read. A code repeated in a later row overwrites the earlier description in
				// the map.
				for (int i = configColunas.getLinhaInicialAparelho(); i < configColunas.getLinhaFinalAparelho(); i++) {
					mapaNomeAparelhos.put(excel.retornaValorCelula(i, configColunas.getColunaCodigoAparelhos(), 1), excel.retornaValorCelula(i, configColunas.getColunaDescricaoAparelhos(), 1));

				}
				for (int i = configColunas.getLinhaInicialPlano(); i < configColunas.getLinhaFinalPlano(); i++) {
					mapaNomePlanos.put(excel.retornaValorCelula(i, configColunas.getColunaCodigoPlano(), 1), excel.retornaValorCelula(i, configColunas.getColunaDescricaoPlano(), 1));
				}
			}
			// The name maps are always read from the price-reimbursement template. Only for the
			// other types is that workbook closed and replaced by the activation or service
			// template, while the price type keeps the first template open for filling.
			if (!filtro.getTipo().equals(TipoContestacao.PRICEREEMBOLSO)) {
				excel.finalizaPlanilha();
				String nomeTemplateComis = null;
				if (filtro.getTipo().equals(TipoContestacao.COMISSAO)) {
					nomeTemplateComis = FacesContext.getCurrentInstance().getExternalContext().getRealPath("") + "/WEB-INF/excel/TemplateRespostaAtivacao.xls";
				} else {
					nomeTemplateComis = FacesContext.getCurrentInstance().getExternalContext().getRealPath("") + "/WEB-INF/excel/TemplateRespostaServico.xls";
				}

				inp = new FileInputStream(nomeTemplateComis);
				excel.iniciaArquivoExcel(inp);
				excel.selecionaPlanilha(1);

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// One lookup object is shared by every line, and each line asks it for the inbound invoice
		// item of its order item.
		LinhaContestacao.InformacoesAdicionais info = montaInformacoesAdicionais();
		
		// Only ATIVACAO_POR_FAIXA allowances are kept, keyed by the operation id as a string. For
		// example, allowances A and B for operation 3 and C for operation 7 give {"3": [A, B],
		// "7": [C]}.
		Map<String, Collection<ValorVerbaTelefonia>> mapaFaixaPorOperacao = new HashMap<String, Collection<ValorVerbaTelefonia>>();
		
		for(ValorVerbaTelefonia valorVerba : colecaoVerbas){
			if (valorVerba.getTipoVerba().equals(TipoVerba.ATIVACAO_POR_FAIXA)) {
				
				if (mapaFaixaPorOperacao.containsKey(valorVerba.getOperacao().getId().toString())) {
					// Desta forma podemos adicionar a lista de faixas e não
					// referenciamos o mesmo objeto
					mapaFaixaPorOperacao.get(valorVerba.getOperacao().getId().toString()).add(valorVerba);
				}else {
					Collection<ValorVerbaTelefonia> colecaoFaixasOperacao = new ArrayList<ValorVerbaTelefonia>();
					colecaoFaixasOperacao.add(valorVerba);
					mapaFaixaPorOperacao.put(valorVerba.getOperacao().getId().toString(), colecaoFaixasOperacao);
					
				}
			}
		}

		// Items come from the contestation whose id is in the filter, and the list is presized to
		// their count.
		Set<ContestacaoItem> itens = getContestacaoBO().buscaPeloId(filtro.getContestacaoId()).getItens();
		Collection<LinhaContestacao> lista = new ArrayList<LinhaContestacao>(itens.size());

		for (ContestacaoItem item : itens) {
			// Every line receives the same shared maps and lookup object, so these must not be
			// changed per line.
			LinhaContestacao linha = new LinhaContestacao(item, info, mapaNomeAparelhos, mapaNomePlanos, mapaFaixaPorOperacao);
			lista.add(linha);
		}
		montaPlanilhaResposta(excel, filtro.getTipo(), lista);

		return lista;

	}

	/**
	 * Reads idContestacao from the request and takes the type from the stored contestation, so the
	 * template matches the original one. Long.parseLong throws NumberFormatException when the
	 * parameter is absent or not numeric. The list returned by listaDados is discarded because
	 * only the written response matters here.
	 */
	public void reimprime() {
		Map<String, String> params = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap();
		String param = params.get("idContestacao");

		Long idContestacao = Long.parseLong(param);
		PlanilhaContestacaoFilter filter = new PlanilhaContestacaoFilter();
		filter.setContestacaoId(idContestacao);

		Contestacao contestacao = getContestacaoBO().buscaPeloId(filter.getContestacaoId());
		filter.setTipo(contestacao.getTipo());
		listaDados(new Relatorio(), filter);
	}

	/**
	 * The row and column positions below are tied to each template's layout, so changing a
	 * template means changing these coordinates too.
	 */
	private void montaPlanilhaResposta(ManipulaExcel planilha, TipoContestacao tipoContestacao, Collection<LinhaContestacao> itens) {
		try {
			
			
			SimpleDateFormat formataData = new SimpleDateFormat("dd/MM/yyyy");
			// Busca a filial que esta vinculada com a ativação, e coloca
			// as informações na planilha de resposta
			Filial filial = null;
			// The branch shown in the header comes from the first item that has an activation. If
			// no item has one, nothing is written to the response at all.
			for (LinhaContestacao linha : itens) {
				if (linha.getTarget().getAtivacoesServicos() != null) {
					filial = linha.getTarget().getAtivacoesServicos().getPedido().getFilial();
					break;
				}
			}
			if (filial == null) {
				return;
			}
			// In the price-reimbursement layout the branch data fills rows 2 to 5 in column 2, and
			// items start at row 10.
			if (tipoContestacao.equals(TipoContestacao.PRICEREEMBOLSO)) {
				planilha.alteraColuna(2, 2, filial.getNome());
				planilha.alteraColuna(3, 2, filial.getCustCode());
				planilha.alteraColuna(4, 2, filial.getTipoLoja().getDescricao());
				planilha.alteraColuna(5, 2, filial.getEmail());
				// The row counter only advances for items that are written, so skipped items leave
				// no blank rows.
				int i = 10;
				for (LinhaContestacao item : itens) {
					// Itens sem ativação não entram na planilha
					if (item.getTarget().getAtivacoesServicos() == null) {
						continue;
					}

					planilha.alteraColuna(i, 0, filial.getCustCode());
					planilha.alteraColuna(i, 1, item.getTarget().getAtivacoesServicos().getSerieAparelho().getSerial());
					if (item.getTarget().getAtivacoesServicos().getSerieChip() != null) {
						planilha.alteraColuna(i, 2, item.getTarget().getAtivacoesServicos().getSerieChip().getSerial());
					}

					planilha.alteraColuna(i, 3, item.getTarget().getAtivacoesServicos().getNumeroTelefone());
					planilha.alteraColuna(i, 4, item.getPedidoItem().getItem().getReferencia());

					planilha.alteraColuna(i, 5, item.getDescricaoModelo());
						// Column 6 holds the unit cost. For an invoice item it is the total
						// divided by the quantity, with both scaled to 2 places using HALF_UP and
						// the result keeping scale 2: a total of 100.00 over a quantity of 3.00
						// gives 33.33. The greater-than-zero check keeps a zero quantity out of
						// the division.
						if (item.getItemNotaEntrada() instanceof ItemNota) {
							ItemNota itemNf = (ItemNota) item.getItemNotaEntrada();
							if ((itemNf.getQuantidade() != null) && (itemNf.getQuantidade().compareTo(BigDecimal.ZERO) == 1)) {
								planilha.alteraColuna(i, 6, itemNf.getTotalItem().setScale(2, RoundingMode.HALF_UP).divide(itemNf.getQuantidade().setScale(2, RoundingMode.HALF_UP), RoundingMode.HALF_UP).toString());
							}
							planilha.alteraColuna(i, 7, itemNf.getNota().getNumero());
						} else if (item.getItemNotaEntrada() instanceof AcertoEstoque) {
							AcertoEstoque acerto = (AcertoEstoque) item.getItemNotaEntrada();
							if (NullUtil.doubleNotNull(acerto.getQuantidade()).compareTo(0D) == 1) {
								planilha.alteraColuna(i, 6, acerto.getPrecoCusto().toString());
							}
							planilha.alteraColuna(i, 7, acerto.getDocumento());
						}
					if (item.getTarget().getAtivacoesServicos().getDataVendaOperadora() != null) {
						planilha.alteraColuna(i, 9, formataData.format(item.getTarget().getAtivacoesServicos().getDataVendaOperadora()));
					}
					planilha.alteraColuna(i, 10, item.getTarget().getAtivacoesServicos().getPlanoTelefonia().getCodigoPlanoNaOperadora());
					planilha.alteraColuna(i, 11, item.getDescricaoPlano());
					planilha.alteraColuna(i, 14, item.getPedidoItem().getTotalItem().toString());

					// The protocol number in column 16 is written only when an operator discount
					// exists. Columns 8, 12 and 15 are left as the template has them.
					if (item.getPedidoItem().getDescontoOperadora() != null) {
						planilha.alteraColuna(i, 13, item.getPedidoItem().getDescontoOperadora().toString());
						if (item.getPedidoItem().getNumProtocolo() != null) {
							planilha.alteraColuna(i, 16, item.getPedidoItem().getNumProtocolo());
						}

					}

					planilha.alteraColuna(i, 17, item.getTarget().getValorEsperado().toString());

					if (item.getTarget().getObservacao() != null) {
						planilha.alteraColuna(i, 18, item.getTarget().getObservacao().getObservacao());
					}

					i++;
				}

			} else if (tipoContestacao.equals(TipoContestacao.COMISSAO)) {

				// The commission and service templates share the same header cells and both list
				// items from row 16.
				planilha.alteraColuna(7, 2, filial.getNome());
				planilha.alteraColuna(11, 6, filial.getCustCode());
				planilha.alteraColuna(9, 2, filial.getTipoLoja().getDescricao());
				planilha.alteraColuna(11, 2, filial.getEmail());

				int i = 16;

				for (LinhaContestacao item : itens) {
					if (item.getTarget().getAtivacoesServicos() == null) {
						continue;
					}
					// Commission rows carry activation type, plan, phone, sale date, contract
					// protocol and observation in columns 1 to 6.
					planilha.alteraColuna(i, 1, item.getTipoAtivacao());
					planilha.alteraColuna(i,2,item.getDescricaoPlano());
					planilha.alteraColuna(i, 3, item.getTarget().getAtivacoesServicos().getNumeroTelefone());
					if (item.getTarget().getAtivacoesServicos().getDataVendaOperadora() != null) {
						planilha.alteraColuna(i, 4, formataData.format(item.getTarget().getAtivacoesServicos().getDataVendaOperadora()));
					}
					if ((item.getTarget().getAtivacoesServicos().getStatusContrato() != null) && (item.getTarget().getAtivacoesServicos().getStatusContrato().getProtocoloGed() != null)) {
						planilha.alteraColuna(i, 5, item.getTarget().getAtivacoesServicos().getStatusContrato().getProtocoloGed().toString());
					}
					if (item.getTarget().getObservacao() != null) {
						planilha.alteraColuna(i, 6, item.getTarget().getObservacao().getObservacao());
					}
					i++;
				}

			} else if (tipoContestacao.equals(TipoContestacao.SERVICO)) {

				planilha.alteraColuna(7, 2, filial.getNome());
				planilha.alteraColuna(11, 6, filial.getCustCode());
				planilha.alteraColuna(9, 2, filial.getTipoLoja().getDescricao());
				planilha.alteraColuna(11, 2, filial.getEmail());

				int i = 16;

				for (LinhaContestacao item : itens) {
					// Ignora itens sem número de telefone ou com serviço sem código oficial
					if ((item.getTarget().getAtivacoesServicos() == null) || (NullUtil.isEmpty(item.getTarget().getAtivacoesServicos().getNumeroTelefone())) || 
							((item.getTarget().getAtivacoesServicos().getServico() != null) && (NullUtil.isEmpty(item.getTarget().getAtivacoesServicos().getServico().getCodigoOficial())))) {
						continue;
					}
					// Service rows use the same columns as commission rows, with service type and
					// name in place of activation type and plan.
					planilha.alteraColuna(i, 1, item.getTipoServico());
					planilha.alteraColuna(i, 2, item.getNomeServico());
					planilha.alteraColuna(i, 3, item.getTarget().getAtivacoesServicos().getNumeroTelefone());
					if (item.getTarget().getAtivacoesServicos().getDataVendaOperadora() != null) {
						planilha.alteraColuna(i, 4, formataData.format(item.getTarget().getAtivacoesServicos().getDataVendaOperadora()));
					}
					if ((item.getTarget().getAtivacoesServicos().getStatusContrato() != null) && (item.getTarget().getAtivacoesServicos().getStatusContrato().getProtocoloGed() != null)) {
						planilha.alteraColuna(i, 5, item.getTarget().getAtivacoesServicos().getStatusContrato().getProtocoloGed().toString());
					}
					if (item.getTarget().getObservacao() != null) {
						planilha.alteraColuna(i, 6, item.getTarget().getObservacao().getObservacao());
					}

					i++;
				}

			}

			FacesContext context = FacesContext.getCurrentInstance();
			HttpServletResponse response = (HttpServletResponse) (context.getExternalContext().getResponse());
			// Cabeçalhos definidos antes de escrever o conteúdo da resposta
			response.setContentType(ReportFileUtil.getMime(FormatoRelatorio.XLS));
			// The content type and download filename are set before the output stream is obtained,
			// so that they reach the client.
			response.setHeader("Content-disposition", "attachment; filename=" + "RespostaContestacao.xls");
			OutputStream escritor;
			escritor = response.getOutputStream();
			planilha.getWorkbook().write(escritor);

			escritor.close();
			// Marking the response complete stops JSF from rendering a page over the spreadsheet
			// already written.
			context.responseComplete();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the lookup that finds where an order item's serial first entered stock. It returns
	 * null when the item has no serials or when any lookup fails, and the failure is logged.
	 */
	private LinhaContestacao.InformacoesAdicionais montaInformacoesAdicionais() {

		LinhaContestacao.InformacoesAdicionais info = new LinhaContestacao.InformacoesAdicionais() {

			@Override
			public Persistent itemNotaEntrada(PedidoItemTelefonia item) {
				if (NullUtil.isEmpty(item.getSeriaisPedido())) {
					return null;
				}

				try {
					// Only the first serial returned by the set's iterator is looked up, even if
					// the item has several.
					String numeroSerial = item.getSeriaisPedido().iterator().next().getSerial();

					// The invoice-entry lookup is tried first. The serial service is queried only
					// when no invoice item is found.
					Object o = getSerialNotaEntradaService().buscaItemPrimeiraEntrada(item.getItem(), numeroSerial);
					if (o == null) {
						// The item label is its code and description joined by " - ", for example
						// "123 - Phone". It is passed along with the order code and serial number.
						String descricaoItem = item.getItem().getCodigo().toString() + " - " + item.getItem().getDescricao();
						Serial serial = seriaisService.buscaPrimeiraEntrada(item.getItem().getId(),
								descricaoItem, NullUtil.integerNotNull(item.getPedido().getCodigoPedido()).toString(), numeroSerial);
						
						// Only an adjustment-backed serial gives a result here. Any other relation
						// kind leaves the value null.
						if(serial.getRelacaoSerial() instanceof AcertoEstoqueSerial){
							o = ((AcertoEstoqueSerial)serial.getRelacaoSerial()).getAcertoEstoque();
						}
					}

					// The value is either an ItemNota or an AcertoEstoque, and
					// montaPlanilhaResposta tells them apart with instanceof when filling the cost
					// and document columns.
					return (Persistent) o;
				} catch (Exception e) {
					logger.error("Erro ao buscar a nota de entrada.", e);
					return null;
				}

			}

		};

		return info;
	}

	public ContestacaoBO getContestacaoBO() {
		if (this.contestacaoBO == null) {
			throw new ConfigurationException("BO de contestação não informado.");
		}
		return this.contestacaoBO;
	}

	public void setContestacaoBO(ContestacaoBO contestacaoBO) {
		this.contestacaoBO = contestacaoBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return this.acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public FilialBO<Filial> getFilialBO() {
		if (this.filialBO == null) {
			throw new ConfigurationException("BO de filial não informado.");
		}
		return this.filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public ParametroGruposTelefonia getParametrosGruposTelefonia() {
		if (this.parametrosGruposTelefonia == null) {
			throw new ConfigurationException("Parâmetros de grupos de telefonia não informados.");
		}
		return this.parametrosGruposTelefonia;
	}

	public void setParametrosGruposTelefonia(ParametroGruposTelefonia parametrosGruposTelefonia) {
		this.parametrosGruposTelefonia = parametrosGruposTelefonia;
	}

	public SerialNotaEntradaService getSerialNotaEntradaService() {
		if (this.serialNotaEntradaService == null) {
			throw new ConfigurationException("Serviço de seriais de nota de entrada não informado.");
		}
		return this.serialNotaEntradaService;
	}

	public void setSerialNotaEntradaService(SerialNotaEntradaService serialNotaEntradaService) {
		this.serialNotaEntradaService = serialNotaEntradaService;
	}

	public PriceReembolsoService getPriceReembolsoService() {
		if (this.priceReembolsoService == null) {
			throw new ConfigurationException("Serviço de price e reembolso não informado.");
		}
		return this.priceReembolsoService;
	}

	public void setPriceReembolsoService(PriceReembolsoService priceReembolsoService) {
		this.priceReembolsoService = priceReembolsoService;
	}

	public OperadoraServiceFacade getOperadoraServiceFacade() {
		if (this.operadoraServiceFacade == null) {
			throw new ConfigurationException("Serviço de operadora não informado.");
		}
		return this.operadoraServiceFacade;
	}

	public void setOperadoraServiceFacade(OperadoraServiceFacade operadoraServiceFacade) {
		this.operadoraServiceFacade = operadoraServiceFacade;
	}

	public SeriaisService<RelacaoSerial> getSeriaisService() {
		if(this.seriaisService == null) {
			throw new ConfigurationException("O serviço de seriais não foi configurado.");
		}
		return this.seriaisService;
	}

	public void setSeriaisService(SeriaisService<RelacaoSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}

	public DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> getDocumentoEstoqueImportadoFacade() {
		if(this.documentoEstoqueImportadoFacade == null) {
			throw new ConfigurationException("A fachada de documentos de estoque importado não foi configurada.");
		}
		return this.documentoEstoqueImportadoFacade;
	}

	public void setDocumentoEstoqueImportadoFacade(
			DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> documentoEstoqueImportadoFacade) {
		this.documentoEstoqueImportadoFacade = documentoEstoqueImportadoFacade;
	}
	
}
