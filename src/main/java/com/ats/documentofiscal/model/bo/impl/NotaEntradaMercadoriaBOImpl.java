/*
 * Holds the business rules for goods-entry fiscal notes (NotaEntradaMercadoria), layered on the
 * inherited entry-document flow. Before saving, each item is linked back to its note and may take
 * the note's supplier as its main supplier, and the item list is sequenced. After an insert,
 * update or delete, the linked purchase order's status is refreshed. Validation runs the header
 * and NFe key rules, item checks, a duplicate-serial check and totalization. Separate confirmation
 * checks compare header totals with computed totals, and note items with purchase order items,
 * asking through MensagensConfirmacao (sometimes with a password release) before saving.
 * Collaborators are injected by setters and read through getters that throw ConfigurationException
 * when unset.
 */
package com.ats.documentofiscal.model.bo.impl;

import static com.ats.framework.util.NullUtil.bigDecimalNotNull;
import static com.ats.framework.util.NullUtil.booleanNotNull;
import static com.ats.framework.util.NullUtil.collectionNotNull;
import static com.ats.framework.util.NullUtil.isEmpty;
import static com.ats.framework.util.NullUtil.listNotNull;
import static com.ats.framework.util.NullUtil.longNotNull;

import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.liberacao.LiberacaoDocumentoEntrada;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.bo.NotaEntradaMercadoriaBO;
import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.ItemOrdemCompra;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.TotalNF;
import com.ats.documentofiscal.model.pojo.auxiliar.ComparacaoNF;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalNFCalculado;
import com.ats.documentofiscal.model.pojo.auxiliar.ValorComparacaoNF;
import com.ats.documentofiscal.model.pojo.enumeration.AcaoDiferencaDadosFechamento;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.TipoComparacaoNF;
import com.ats.documentofiscal.model.pojo.enumeration.ValorConsideradoCalculoNotaImportada;
import com.ats.documentofiscal.model.pojo.filtro.SelecaoNotaCompraDevolverFilter;
import com.ats.documentofiscal.model.pojo.liberacao.LiberacaoNota;
import com.ats.documentofiscal.service.ItemNotaValidationService;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.ItemNotaEstoque;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.Serial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.MensagensConfirmacao.DescricaoMensagem;
import com.ats.framework.util.MensagensConfirmacao.GeradorLiberacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.enumeration.MotivoLiberacao;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.LazyInitializationException;

/**
 * Generic over the note type, so subclasses of NotaEntradaMercadoria reuse the whole save and
 * validation flow with their own pojo.
 */
public class NotaEntradaMercadoriaBOImpl<Pojo extends NotaEntradaMercadoria> extends
        DocumentoEntradaBOImpl<Pojo> implements NotaEntradaMercadoriaBO<Pojo> {

    private static final long serialVersionUID = -1412602713826488235L;
    private static final Logger logger = Logger.getLogger(NotaEntradaMercadoriaBOImpl.class);

    /**
     * Keys passed to MensagensConfirmacao; each one identifies a single question, so an answer
     * given for one check is never taken as the answer for another.
     */
    private static final String DIFERENCA_CABECALHO_ITENS = "diferencaCabecalhoItens";
    private static final String DIFERENCA_QUANTIDADE_VALOR_UNITARIO = "diferencaQtdeValorUnitarioItens";
    private static final String ITENS_INEXISTENTES_ORDEM_COMPRA = "itensInexistenteOrdemCompra";

    /**
     * Every collaborator below is read only through its getter, which throws
     * ConfigurationException when it was never set, so a missing wiring fails with a clear message
     * at first use.
     */
    private ItemNotaBO<ItemNota> itemNotaBO;
    private ItemNotaValidationService<ItemNota> itemNotaValidationService;
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
    private SerialBO<Serial> serialBO;
    /**
     * Per-branch parameters: the action on header/item differences, the tolerance amount and
     * whether a password may release the note.
     */
    private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;
    private MessageService messageService;
    private OrdemCompraBO<OrdemCompra> ordemCompraBO;
    
    @Override
    protected void preparaGravacao(Pojo obj) {
        super.preparaGravacao(obj);

        if (obj.getItens() != null) {
            for (ItemNota item : obj.getItens()) {
                item.setNota(obj);

                // The instanceof test already excludes a null person, so this reduces to: the item
                // has no main supplier, or its main supplier is not the same object (reference
                // comparison, not equals) as the note's supplier.
                if (obj.getPessoa() instanceof Fornecedor
                        && (item.getItem().getFornecedorPrincipal() == null
                                || (Fornecedor) obj.getPessoa() != null && item.getItem()
                                        .getFornecedorPrincipal() != (Fornecedor) obj
                                        .getPessoa())) {
                    item.getItem().setFornecedorPrincipal((Fornecedor) obj.getPessoa());
                }
            }
            
            // Runs after every item has its back-reference to the note, over the whole list at
            // once.
            getItemNotaValidationService().processaSequencia(obj.getItens());
        }
    }

    @Override
    public void inclui(Pojo nota) {
        // The note is persisted first, so the purchase order status refresh runs with the note
        // already saved.
        super.inclui(nota);
        
        // Only orders with a positive id are refreshed; a null or non-positive id is treated as no
        // saved order.
        if (nota.getOrdemCompra() != null && 
                        longNotNull(nota.getOrdemCompra().getId()) > 0
        ) {
            getOrdemCompraBO().atualizaStatusOrdemCompra(nota.getOrdemCompra());
        }
    }
    
    @Override
    public void altera(Pojo nota) {
        // Same order as inclui: update first, then refresh the status of a saved purchase order.
        super.altera(nota);
        
        if (nota.getOrdemCompra() != null && 
                        longNotNull(nota.getOrdemCompra().getId()) > 0
        ) {
            getOrdemCompraBO().atualizaStatusOrdemCompra(nota.getOrdemCompra());
        }
    }
    
    @Override
    public boolean exclui(Pojo pojo) {
        // The order is read before the inherited delete and used afterwards, so the status refresh
        // runs only once the note has been removed.
        OrdemCompra ordemCompra = pojo.getOrdemCompra();
        
        boolean retorno = super.exclui(pojo);
        
        if (ordemCompra != null && 
                        longNotNull(ordemCompra.getId()) > 0
        ) {
            getOrdemCompraBO().atualizaStatusOrdemCompra(ordemCompra);
        }
        
        return retorno;
    }
    
    @Override
    public void alteraNotaCancelamento(Pojo nota) {
        preparaGravacao(nota);
        
        getDao().altera(nota);
        
        aposAlteracao(nota);
    }

    /**
     * Order: copy the total into the total without retention, validate the header, then the items,
     * totalize them, then the inherited validation. Always returns true; failures are raised as exceptions.
     */
    @Override
    public boolean valida(Pojo o) {

        // coloca o total sem retencao como o total da nota
        if (o.getValorNF() != null) {
            TotalNF totalNF = o.getValorNF().getTotalNF();

            if (totalNF != null) {
                // Runs before any validation, so everything below sees the total without retention
                // equal to the note total, e.g. 1250.00 for both.
                totalNF.setValorTotalSemRetencao(totalNF.getValorTotalNota());
            }
        }

        validaCabecalho(o);
        validaItens(o);
        // The items' tax values (ICMS, IPI, PIS/COFINS, ST, credit) come from the note's totalization.
        getValorNFService().totaliza(o.getOperacao(), o.getPessoa(), o.getValorNF(), o.getItens(),
                getValorNFService().isNotaXmlImportado(o));
        logger.debug("Passou pela validação da nota de entrada de mercadorias");
        // The inherited validation also ran inside validaCabecalho; this second call runs after
        // totalization, on the totalized values.
        super.valida(o);

        return true;
    }

	/**
	 * Returns the note items whose item-plus-grade key has no match among the order's items.
	 * Returns an empty list when there is no order, the order id is null or not positive, or
	 * recarrega yields null.
	 */
	private List<ItemNota> getItensInexistenteOC(Pojo nota) {
		if (nota.getOrdemCompra() == null || NullUtil.longNotNull(nota.getOrdemCompra().getId()) <= 0)
			return new ArrayList<ItemNota>();

		List<ItemNota> itensInexistentesOC = new ArrayList<ItemNota>();

		OrdemCompra oc = nota.getOrdemCompra();
		// The order from the note is replaced by the result of recarrega, and only that result's
		// items feed the key map below.
		oc = getOrdemCompraBO().recarrega(oc);

		if (oc == null)
            return new ArrayList<ItemNota>();
		
		Map<String, ItemOrdemCompra> itensOC = mapeiaItensOrdemCompra(oc);
		
		for (ItemNota itemNota : NullUtil.collectionNotNull(nota.getItens())) {
    		// Items without an item or a grade are never reported as missing from the order.
    		if (itemNota.getItem() == null || itemNota.getGrade() == null)
                continue;
            
            // Key example: item code 150 with grade id 7 gives "150#7", matched against the same
            // key built for each order item.
            String chave = gerarChaveItemGrade(itemNota.getItem(), itemNota.getGrade());
            
            if (!itensOC.containsKey(chave)) {
                itensInexistentesOC.add(itemNota);
            }
		}
		
		return itensInexistentesOC;
	}


	/**
	 * Builds one line per item as "code - description", adding " grade <description>" when the
	 * grade has sub-grades. An empty input yields an empty string, with no header text.
	 */
	private String montaMensagemItensInexistentesOC(List<ItemNota> itensInexistentesOC, String codigoOrdemCompra, String numeroNota) {
		String msgItensInexistentesOC = "";
		
		for (ItemNota itemNota : NullUtil.collectionNotNull(itensInexistentesOC)) {
			String descricaoItem = MessageFormat.format("{0} - {1}", itemNota.getItem().getCodigo(), itemNota.getItem().getDescricao());
			
			Boolean gradePadrao = false;
			// When the grade's sub-grade list cannot be loaded (LazyInitializationException), the
			// grade is fetched again through relacionamentoGradeBO and its list is checked
			// instead. An empty list marks the plain grade, which is printed without a grade
			// suffix.
			try {
			    gradePadrao = isEmpty(itemNota.getGrade().getGrades());
			} catch (LazyInitializationException e){
			    RelacionamentoGrade rel = getRelacionamentoGradeBO().busca(itemNota.getGrade());
			    gradePadrao = isEmpty(rel.getGrades());
			}
	      
			if (!gradePadrao) {
				// Example: item 150 "Camisa" with grade "M" becomes "150 - Camisa grade M".
				descricaoItem = MessageFormat.format("{0} grade {1}", descricaoItem, itemNota.getGrade().getDescricao());
			}
			
			msgItensInexistentesOC += descricaoItem + '\n';
		}
		
		// The explanatory header and question are put in front only when at least one item line
		// was built.
		if (!isEmpty(msgItensInexistentesOC)) {
			msgItensInexistentesOC = "O(s) item(ns) listado(s) abaixo, da nota " + numeroNota + ", não "
									 + "pertence(m) a ordem de compra " + codigoOrdemCompra + ". A nota fiscal só "
									 + "poderá ser salva mediante senha. Deseja prosseguir?\n\n" + msgItensInexistentesOC;
		}
		
		return msgItensInexistentesOC;
	}

	@Override
	public boolean possuiQuantidadeSuperiorOC(Collection<ItemNota> itensNota, OrdemCompra oc) {
		if (oc == null) 
		    return false;

		if (isEmpty(itensNota))
		    return false;
		// The note being saved is identified from the first item. Its stored items are skipped
		// below, so its own quantity is counted only once, through itensNota.
		DocumentoFiscal notaOrigem = CollectionUtil.primeiro(itensNota).getNota();
		
		Map<String, BigDecimal> quantidades = new HashMap<String, BigDecimal>();
		
		for (NotaEntradaMercadoria nota : listNotNull(buscaDocumentoPorOC(oc))) {
    		// The Long id of each note is unboxed and compared by value with the origin note's id.
    		if (notaOrigem != null && notaOrigem.getId() != null && nota.getId() == longNotNull( notaOrigem.getId())){
    		    continue;
    		}
    	    for (ItemNota itemNota : collectionNotNull(nota.getItens())) {
        		String chave = gerarChaveItemGrade(itemNota.getItem(), itemNota.getGrade());
        		// Quantities of the same item and grade across several notes accumulate under one
        		// key; a missing entry starts from zero through bigDecimalNotNull.
        		quantidades.put(chave, bigDecimalNotNull(quantidades.get(chave)).add(itemNota.getQuantidade()));
    	    }
	    }
		
		Map<String, ItemOrdemCompra> itensOC = mapeiaItensOrdemCompra(oc);
		
		for (ItemNota itemNota : NullUtil.collectionNotNull(itensNota)) {
    		if (itemNota.getItem() == null || itemNota.getGrade() == null)
                continue;
            
            String chave = gerarChaveItemGrade(itemNota.getItem(), itemNota.getGrade());
            BigDecimal soma = bigDecimalNotNull(quantidades.get(chave));
        	ItemOrdemCompra itemOC = itensOC.get(chave);
        	
        	// The note quantity plus the previous sum is converted to double for comparison with
        	// the order item quantity. Equal to the order quantity still counts as not exceeding.
        	if (itemOC != null && (itemNota.getQuantidade().add(soma).doubleValue() > itemOC.getQuantidade())) {
                return true;
            }
    	}
		
		return false;
	}

	@Override
	public boolean possuiValorUnitarioSuperiorOC(Collection<ItemNota> itensNota, OrdemCompra oc) {
		if (oc == null)
            return false;
		
		Map<String, ItemOrdemCompra> itensOC = mapeiaItensOrdemCompra(oc);
		
		for (ItemNota itemNota : NullUtil.collectionNotNull(itensNota)) {
    		if (itemNota.getItem() == null || itemNota.getGrade() == null)
                continue;
            
            String chave = gerarChaveItemGrade(itemNota.getItem(), itemNota.getGrade());
        	ItemOrdemCompra itemOC = itensOC.get(chave);
        	
        	if (itemOC != null && BigDecimalUtil.compare(BigDecimalUtil.currency(itemNota.getPreco()), 
        	                BigDecimalUtil.currency(itemOC.getPreco())) != 0) {
                return true;
            }
    	}
		
		return false;
	}
	
	/**
	 * A null order gives an empty map. When two order items share a key, the later one replaces
	 * the earlier, so only the last is compared.
	 */
	private Map<String, ItemOrdemCompra> mapeiaItensOrdemCompra(OrdemCompra oc) {
		Map<String, ItemOrdemCompra> itensOC = new HashMap<String, ItemOrdemCompra>();
		if (oc == null) 
            return itensOC;
		
		for (ItemOrdemCompra itemOC : oc.getItensOrdemCompra()) {
			String chave = gerarChaveItemGrade(itemOC.getItem(), itemOC.getGrade());
			itensOC.put(chave, itemOC);
		}
		
		return itensOC;
	}
	
	/**
	 * A null grade gives just the code, e.g. "150", which never matches a key that carries a
	 * grade, such as "150#7".
	 */
	private String gerarChaveItemGrade(Item item, RelacionamentoGrade grade) {
		return item.getCodigo() + (grade != null ? "#" + grade.getId() : "");
	}

    /**
     * Protected so subclasses can extend the header checks; the inherited validation runs before
     * the NFe rule.
     */
    protected void validaCabecalho(Pojo nota) {
        super.valida(nota);

        validaNFe(nota);
    }

    /**
     * The access key is required only for the electronic note model when the branch's regime is
     * not Simples. Any key that is filled in is checked by validaChaveNFe, whatever the model.
     */
    private void validaNFe(Pojo o) {
        boolean informouNFe = o.getNotaFiscalEletronica() != null
                && !isEmpty(o.getNotaFiscalEletronica().getChaveAcesso());

        if (o.getModeloNotaFiscal() == ModeloNotaFiscal.NF_ELETRONICA
                && !RegimeTributario.isSimples(filialCorrente(o).getRegimeTributario())) {
            new ValidationDSL()
                    .verdadeiro("O campo \"chave da NFe\" não pode ficar em branco.", informouNFe).valida();
        }

        if (informouNFe) {
            validaChaveNFe(o.getNotaFiscalEletronica().getChaveAcesso());
        }
    }

    /**
     * Items get their note back-reference before any check, so validators can read the note from
     * an item. The order is: list-level validation, then each item with its description, then
     * duplicate serials, then the reset of temporary ids.
     */
    protected void validaItens(Pojo nota){
        for(ItemNota item : nota.getItens()){
            item.setNota(nota);
        }

        getItemNotaBO().validaItens(nota.getItens());

        for(ItemNota item : nota.getItens()){
            getItemNotaValidationService().valida(item, getItemNotaBO().descreveItem(item));
            
        }
        
        validaSeriesRepetidas(nota);
        // itens novos (id negativo) recebem id nulo e os seriais passam a referenciar o item
        for (ItemNota item : nota.getItens()) {
        	
        	// Only negative ids are cleared; null, zero and positive ids are kept. Items without
        	// typed serials skip the serial back-link.
        	if (longNotNull(item.getId()) < 0) {
        		item.setId(null);
        		
        		if (isEmpty(item.getSeriaisDigitados())) {
					continue;
				}
        		
        		for (ItemNotaSerial serial : item.getSeriaisDigitados()) {
					serial.setItemNota(item);
				}
        		
			}
		}
    }

	/**
	 * Collects typed serials across all items of the note, whether the repeat is inside one item
	 * or between items. Each repeated serial is reported once. Example: item A with S1 and S2,
	 * item B with S2 and S2, gives a message listing only S2. The listing order follows HashMap
	 * iteration.
	 */
	private void validaSeriesRepetidas(Pojo nota) {
		HashMap<String, ItemNotaSerial> mapSeries = new HashMap<String, ItemNotaSerial>();
		HashMap<String, ItemNotaSerial> mapRepetidos = new HashMap<String, ItemNotaSerial>();
		
		for (ItemNota item : nota.getItens()) {
			if (isEmpty(item.getSeriaisDigitados())) {
				continue;
			}
			
			List<ItemNotaSerial> series = new ArrayList<ItemNotaSerial>(item.getSeriaisDigitados());
			for (ItemNotaSerial serie : series) {
				// The first occurrence of a serial is stored and skipped; any later occurrence
				// marks it as repeated.
				if (!mapSeries.containsKey(serie.getSerial())) {
					mapSeries.put(serie.getSerial(), serie);
					continue;
				}
				
				if (!mapRepetidos.containsKey(serie.getSerial()))
					mapRepetidos.put(serie.getSerial(), serie);
				
			}
		}
		
		if (!mapRepetidos.isEmpty()) {
			String series = "";
			for (ItemNotaSerial item : mapRepetidos.values()) {
				if (series != "")
					series += ", ";
				
				series += item.getSerial();
			}
			
			throw new ValidationException("Existem seriais repetidos entre os itens desta nota. Verifique os seguintes seriais: " + series + ".");
		}
		
	}
    
    @Override
    public ItemNota buscaItemPrimeiraEntrada(Item item, String numeroSerie){
        if (isEmpty(numeroSerie))
            return null;

        String descricaoItem = item.getCodigo().toString() + " - " + item.getDescricao();
        Serial serie = 
              getSerialBO().buscaPrimeiraEntrada(item.getId()
                                                , descricaoItem
                                                , ""
                                                , numeroSerie
                                                );
        
        if (serie != null 
                        && serie.getRelacaoSerial() != null 
                        && serie.getRelacaoSerial().getRelacaoEstoque() != null 
                        && serie.getRelacaoSerial().getRelacaoEstoque() instanceof ItemNotaEstoque){
            return ((ItemNotaEstoque)serie.getRelacaoSerial().getRelacaoEstoque()).getItemNota();
        }

        return null;
    }
    
    @Override
    public void inicializaParaExibicao(Pojo nota) {
        super.inicializaParaExibicao(nota);
        
        if(!isEmpty(nota.getItens())){
            for(ItemNota itemNota : nota.getItens()){
                getItemNotaBO().inicializaParaExibicao(itemNota);
            }
        }
        
        if ((nota == null) || (nota.getOrdemCompra() == null))
            return;
        
        OrdemCompra oc = getOrdemCompraBO().recarrega(nota.getOrdemCompra());
        
    	PersistentUtil.inicializa(oc.getItensOrdemCompra());

        nota.setOrdemCompra(oc);
    }

    /**
     * The tolerance is 0.00 unless the action is TOLERA_ATE, in which case the configured amount
     * passes through currency. A type is reported only when its absolute difference is strictly
     * greater: with tolerance 0.05, a difference of -0.07 is reported and 0.05 is not.
     */
    private Collection<TipoComparacaoNF> listaDiferencas(Pojo nota, TotalNFCalculado total) {
        AcaoDiferencaDadosFechamento acao = getParametroDocumentoFiscalEntrada()
                        .getAcaoDiferencaDadosFechamento(filialCorrente(nota));
        BigDecimal tolerancia = 
                        acao != AcaoDiferencaDadosFechamento.TOLERA_ATE
                            ? new BigDecimal("0.00")
                            : BigDecimalUtil.currency(getParametroDocumentoFiscalEntrada()
                                                .getToleranciaDiferencaDadosFechamento(filialCorrente(nota)));

        ComparacaoNF compara = getValorNFService().compara(nota.getValorNF(), total);
        Set<TipoComparacaoNF> problemas = EnumSet.noneOf(TipoComparacaoNF.class);
        
        for (ValorComparacaoNF valor : compara.values()) {
            if (valor.getDiferenca().abs().compareTo(tolerancia) > 0) {
                problemas.add(valor.getTipo());
            }
        }

        return problemas;
    }
    
    private Filial filialCorrente(Pojo nota) {
        // The note's own branch takes precedence; the session branch from the access service is
        // used only when the note has none.
        return nota.getFilial() == null ? getAcessoService().getFilial() : nota.getFilial();
    }
    
    @Override
    public NotaEntradaMercadoria buscaNotaPelaChave(String chave) {
        // The cast assumes the document found by the key is a goods-entry note; any other document
        // type would raise ClassCastException.
        return (NotaEntradaMercadoria) getDocumentoFiscalDAO().buscaDocumentoFiscalChave(chave);
    }
    
    @Override
    public void validaDiferencaCabecalhoItens(Pojo nota, MensagensConfirmacao confirmacoes) {
       boolean notaXmlImportado = getValorNFService().isNotaXmlImportado(nota);
       // This total is what preencheComCalculado writes into the header in each branch below.
       TotalNFCalculado total = getValorNFService().totaliza(
                                           nota.getOperacao(), 
                                           nota.getPessoa(), 
                                           nota.getValorNF(), 
                                           nota.getItens(), 
                                           notaXmlImportado);
       Collection<TipoComparacaoNF> diferencas = listaDiferencas(nota, total);
       
       if (isEmpty(diferencas)){
           logger.debug("Não há diferença entre o cabeçalho e os itens.");
           return;
       }
       
       logger.warn("Detectada diferença entre o cabeçalho e os itens" + diferencas);
       
       Filial filial = filialCorrente(nota);
       AcaoDiferencaDadosFechamento acao = getParametroDocumentoFiscalEntrada().getAcaoDiferencaDadosFechamento(filial);

       switch(acao) {
           case IGNORA: 
               boolean usaCalculoXml = getParametroDocumentoFiscalEntrada().getValorConsideradoCalculoNotaImportada(filial) 
                              == ValorConsideradoCalculoNotaImportada.XML;
           
               // An imported XML note under the XML setting: if it was edited manually, the
               // computed values replace the header on confirmation. Otherwise the user is only
               // asked.
               if (notaXmlImportado && usaCalculoXml) {
                   if (booleanNotNull(nota.getAlteradaManualmente())) {
                         if (confirmacoes.verificaConfirmacao(DIFERENCA_CABECALHO_ITENS, 
                                         "O sistema está configurado para considerar dados do XML "
                                                         + "ao entrar com a nota, mas uma vez que a nota importada "
                                                         + "sofreu alterações ao gravar os dados da mesma o sistema "
                                                         + "considerará os valores calculados para os itens ajustando "
                                                         + "o cabeçalho se necessário. Deseja prosseguir?")) {
                             getValorNFService().preencheComCalculado(nota.getValorNF(), total);
                         }
                         
                   } else {
                      // The answer is not used here; the header values are left as they are.
                      confirmacoes.verificaConfirmacao(DIFERENCA_CABECALHO_ITENS, 
                                   "Há diferença entre os totais informados no cabeçalho e os totais calculados "
                                                 + "pelo sistema para os itens desta nota. Deseja salvar os valores "
                                                 + "de cabeçalho e itens conforme estão no XML importado?");
                   }
               } else if (usaCalculoXml) {
                               if (confirmacoes.verificaConfirmacao(DIFERENCA_CABECALHO_ITENS, 
                                               "Foram identificadas diferenças entre os valores do "
                                                               + "cabeçalho e os totais dos itens; como esta nota foi "
                                                               + "informada manualmente, o sistema deverá salvar o "
                                                               + "cabeçalho com os valores calculados ao invés dos "
                                                               + "valores informados. Deseja prosseguir?")) {
                                   getValorNFService().preencheComCalculado(nota.getValorNF(), total);
                               }
               } else {
                   if (confirmacoes.verificaConfirmacao(DIFERENCA_CABECALHO_ITENS, 
                                   "Foram identificadas nesta nota diferenças entre os "
                                                   + "valores informados e calculados e o sistema está configurado "
                                                   + "para sempre salvar as notas com os valores " 
                                                   + "calculados ao invés dos valores informados/importados. Deseja "
                                                   + "prosseguir?")) {
                       getValorNFService().preencheComCalculado(nota.getValorNF(), total);
                   }
               }
               
               break;
           case RECUSA:
               // With the password option, a released password leads to the computed values.
               // Without it, the note is rejected outright.
               if (booleanNotNull(getParametroDocumentoFiscalEntrada()
                                           .getSolicitaSenhaDiferencaDadosFechamento(filial))) {
                   if (confirmacoes.verificaConfirmacaoComSenha(DIFERENCA_CABECALHO_ITENS, 
                                   "O sistema está configurado para não permitir diferença "
                                                   + "entre os valores informados e calculados na entrada de notas e "
                                                   + "portanto a nota em questão somente poderá ser salva mediante "
                                                   + "senha. Caso seja informada a senha alçada, a nota será salva "
                                                   + "com os valores calculados,ao invés dos valores informados no "
                                                   + "cabeçalho.\nDeseja prosseguir?",
                                   MotivoLiberacao.DIFERENCA_CABECALHO_ITENS,
                                   geradorLiberacao(nota))) {
                       getValorNFService().preencheComCalculado(nota.getValorNF(), total);
                   }
               } else {
                   throw new ValidationException("O sistema está configurado para não permitir "
                                   + "diferença entre os valores informados e calculados na entrada de notas e portanto "
                                   + "a nota em questão não poderá ser salva. Verifique os dados informados/importados "
                                   + "de forma que quando acionado o botão [Visualizar dados do fechamento] na aba "
                                   + "\"Itens\" não haja diferenças e tente novamente.");
               }
               
               break;
           // Reached only for differences above the configured tolerance, because listaDiferencas
           // already filtered with it.
           case TOLERA_ATE: 
               if (booleanNotNull(getParametroDocumentoFiscalEntrada()
                               .getSolicitaSenhaDiferencaDadosFechamento(filial))) {
                   if (confirmacoes.verificaConfirmacaoComSenha(DIFERENCA_CABECALHO_ITENS, 
                                       "A diferença entre os totais do cabeçalho e os totais "
                                                       + "calculados pelo sistema para os itens desta nota é maior que "
                                                       + "o valor de tolerância configurado nos parâmetros da rotina em "
                                                       + "questão e portanto a nota somente poderá ser salva mediante "
                                                       + "senha. Caso seja informada a senha alçada, a nota será salva "
                                                       + "com os valores calculados,ao invés dos valores informados no "
                                                       + "cabeçalho.\nDeseja prosseguir?",
                                    MotivoLiberacao.DIFERENCA_CABECALHO_ITENS,
                                    geradorLiberacao(nota))) {
                           getValorNFService().preencheComCalculado(nota.getValorNF(), total);
                   }
               } else {
                   throw new ValidationException("A diferença entre os totais do cabeçalho e os "
                                   + "totais calculados pelos sistema para os itens desta nota é maior que o valor de "
                                   + "tolerância configurado nos parâmetros da rotina em questão e portanto a nota não "
                                   + "poderá ser salva. Verifique os dados informados/importados de forma que quando "
                                   + "acionado o botão [Visualizar dados do fechamento] na aba \"Itens\" não haja "
                                   + "diferenças ou de forma que a diferença seja menor ou igual ao valor de tolerância "
                                   + "estipulado e tente novamente.");
               }
               break;
           // Any other action leaves the note unchanged.
           default:
               
       }
       
    }
    
    @Override
	public void validaDiferencaQtdeValorUnitarioOrdemCompra(Pojo nota, MensagensConfirmacao confirmacoes) {
    	OrdemCompra oc = nota.getOrdemCompra();
    	
    	boolean possuiDiferencaQtde = possuiQuantidadeSuperiorOC(collectionNotNull(nota.getItens()), oc);
		boolean possuiDiferencaVlrUnitario = possuiValorUnitarioSuperiorOC(collectionNotNull(nota.getItens()), oc);
		
		if (!possuiDiferencaQtde && !possuiDiferencaVlrUnitario)
			return;
		
		String msg = "A diferença entre {0} dos itens da nota {1} com {0} dos itens da ordem de compra {2} "
                 + "importada, sendo assim a nota fiscal somente poderá ser salva mediante senha.\n"
                 + "Deseja prosseguir?";
		
		String campos = "";
		// Example: only a quantity excess gives "a quantidade", which fills both {0} placeholders
		// of the message.
		if (possuiDiferencaQtde && possuiDiferencaVlrUnitario) {
			campos = "o valor unitário e a quantidade";
		} else if (possuiDiferencaQtde && !possuiDiferencaVlrUnitario) {
			campos = "a quantidade";
		} else if (possuiDiferencaVlrUnitario && !possuiDiferencaQtde) {
			campos = "o valor unitário";
		}
		
		msg = MessageFormat.format(msg, campos, nota.getNumero(), nota.getOrdemCompra().getCodigo());
		
		confirmacoes.verificaConfirmacaoComSenha(
				DIFERENCA_QUANTIDADE_VALOR_UNITARIO,
				msg, MotivoLiberacao.DIFERENCA_QUANTIDADE_VALOR_UNITARIO,
				geradorLiberacaoDivergenciaQtdeVlrUnitItensOCeItensInexistentesOC(nota));
	}

	@Override
	public void validaItensInexistentesOrdemCompra(Pojo nota, MensagensConfirmacao confirmacoes) {
		
		OrdemCompra oc = nota.getOrdemCompra();
		List<ItemNota> itensInexistentesOC = getItensInexistenteOC(nota);
		boolean possuiItensInexistenteOC = !isEmpty(itensInexistentesOC);
		
		if (possuiItensInexistenteOC) {
			
			// The order code here and the release data both come from the note's order, which is
			// present whenever this list is non-empty.
			confirmacoes.verificaConfirmacaoComSenha(
					ITENS_INEXISTENTES_ORDEM_COMPRA, montaMensagemItensInexistentesOC(itensInexistentesOC, oc.getCodigo(), nota.getNumero()), MotivoLiberacao.ITENS_INEXISTENTES_ORDEM_COMPRA,
					geradorLiberacaoDivergenciaQtdeVlrUnitItensOCeItensInexistentesOC(nota));
			
		}
	}
	
    /**
     * The returned callback builds a LiberacaoNota from the note's person, number and series
     * whenever montaDadoLiberacao is called for a password release.
     */
    private GeradorLiberacao geradorLiberacao(final Pojo nota) {
        return new GeradorLiberacao() {
            @Override
            public Persistent montaDadoLiberacao(DescricaoMensagem descricaoMensagem) {
                // Cria a liberação com os dados principais da nota
                LiberacaoNota lib = new LiberacaoNota();
                lib.setPessoa(nota.getPessoa());
                lib.setNumero(nota.getNumero());
                lib.setSerie(nota.getSerie());
                return lib;
            }
        };
    }
    
    
	/**
	 * Fills the release from the session branch (not the note's), the note's number, series and
	 * supplier, and the order's code and id. Both callers reach it only when the note has an
	 * order.
	 */
	private GeradorLiberacao geradorLiberacaoDivergenciaQtdeVlrUnitItensOCeItensInexistentesOC(final Pojo nota) {
        return new GeradorLiberacao() {
            @Override
            public Persistent montaDadoLiberacao(DescricaoMensagem descricaoMensagem) {
                LiberacaoDocumentoEntrada lib = new LiberacaoDocumentoEntrada();
                lib.setFilial(getAcessoService().getFilial());
                lib.setNumeroDocumento(nota.getNumero());
                lib.setSerie(nota.getSerie());
                lib.setFornecedor(nota.getPessoa());
                lib.setNumeroOrdemCompra(nota.getOrdemCompra().getCodigo());
                lib.setOrdemCompraId(nota.getOrdemCompra().getId());
                return lib;
            }
        };
    }

    @Override
    public List<NotaEntradaMercadoria> buscaNotas(SelecaoNotaCompraDevolverFilter filtro) {
        // Delegates the filtered search entirely to the entry-document DAO.
        return getDocumentoEntradaDAO().buscaNotas(filtro);
    }

    public ItemNotaBO<ItemNota> getItemNotaBO() {
        if(itemNotaBO == null){
            throw new ConfigurationException("BO de itens de nota não configurado.");
        }
        return itemNotaBO;
    }

    public void setItemNotaBO(ItemNotaBO<ItemNota> itemNotaBO) {
        this.itemNotaBO = itemNotaBO;
    }

    public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
        if (movimentoEstoqueBO == null) {
            throw new ConfigurationException("A movimentação de estoque não foi configurada corretamente");
        }
        return movimentoEstoqueBO;
    }

    public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
        this.movimentoEstoqueBO = movimentoEstoqueBO;
    }

    public ItemNotaValidationService<ItemNota> getItemNotaValidationService() {
        if(itemNotaValidationService == null){
            throw new ConfigurationException("Serviço de validação de itens de nota não informado.");
        }
        return itemNotaValidationService;
    }

    public void setItemNotaValidationService(
                    ItemNotaValidationService<ItemNota> itemNotaValidationService) {
        this.itemNotaValidationService = itemNotaValidationService;
    }

    public SerialBO<Serial> getSerialBO() {
        if(serialBO == null){
            throw new ConfigurationException("Serviço de controle de série não informado.");
        }
        return serialBO;
    }

    public void setSerialBO(SerialBO<Serial> serialBO) {
        this.serialBO = serialBO;
    }

    public ParametroDocumentoFiscalEntrada getParametroDocumentoFiscalEntrada() {
        if(parametroDocumentoFiscalEntrada == null){
            throw new ConfigurationException("Serviço de parâmetros de documento fiscal de entrada não informado.");
        }
        return parametroDocumentoFiscalEntrada;
    }

    public void setParametroDocumentoFiscalEntrada(ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada) {
        this.parametroDocumentoFiscalEntrada = parametroDocumentoFiscalEntrada;
    }

    @Override
    public MessageService getMessageService() {
        if(messageService == null){
            throw new ConfigurationException("Serviço de mensagens não informado.");
        }
        return messageService;
    }

    @Override
    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }

    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if(relacionamentoGradeBO == null){
            throw new ConfigurationException("BO de relacionamento de grade não configurado.");
        }
        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

	public OrdemCompraBO<OrdemCompra> getOrdemCompraBO() {
		if (ordemCompraBO == null) {
			throw new ConfigurationException("BO de ordem de compra não configurado.");
		}
		
		return ordemCompraBO;
	}

	public void setOrdemCompraBO(OrdemCompraBO<OrdemCompra> ordemCompraBO) {
		this.ordemCompraBO = ordemCompraBO;
	}

}
