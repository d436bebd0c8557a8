/*
 * Holds the business rules for storing, checking, searching and printing fiscal documents, and
 * subclasses share them through the Pojo type parameter. valida normalizes the number and series
 * and checks the party, amounts, discounts, addresses and transport data. preparaGravacao reloads
 * the branch and party and fills default values before the generic preparation in GenericBO.
 * Lookups, SPED and Sintegra lists and counts go to the DocumentoFiscalDAO obtained by casting the
 * generic DAO. Tax-burden figures come from the IBPT table BO, and every collaborator is injected
 * through a setter whose getter throws ConfigurationException when it was never set.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.auxiliar.ComparacaoCstCsosn;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.bo.TabelaIbptBO;
import com.ats.documentofiscal.model.dao.DocumentoFiscalDAO;
import com.ats.documentofiscal.model.pojo.DescontoNF;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.FreteNF;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.documentofiscal.model.pojo.ValorCOFINS;
import com.ats.documentofiscal.model.pojo.ValorICMS;
import com.ats.documentofiscal.model.pojo.ValorIPI;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.ValorPIS;
import com.ats.documentofiscal.model.pojo.ValorST;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalImpostometro;
import com.ats.documentofiscal.model.pojo.auxiliar.ValorMensalNotasFaturadas;
import com.ats.documentofiscal.model.pojo.enumeration.EstadoNFe;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.util.ChaveNFeUtil;
import com.ats.documentofiscal.service.DescontoService;
import com.ats.documentofiscal.service.NumDocOrigService;
import com.ats.documentofiscal.service.PagamentoService;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.financeiro.model.bo.MovimentoDocumentoBO;
import com.ats.financeiro.model.bo.NumDocOrigBO;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.validation.annotations.MiniTabela;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.Descritor;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.google.common.base.Function;

import java.math.BigDecimal;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.hibernate.LazyInitializationException;

/**
 * The class is generic over the document type, so entry, exit and simple-entry documents reuse the
 * same validation and lookups; several methods branch on the runtime subclass with instanceof
 * rather than relying on overrides.
 */
public class DocumentoFiscalBOImpl<Pojo extends DocumentoFiscal> extends GenericBO<Pojo, Long> implements DocumentoFiscalBO<Pojo> {
    private static final Logger logger = Logger.getLogger(DocumentoFiscalBOImpl.class);

    private static final long serialVersionUID = 3928674953028619459L;

    /**
     * These collaborators are set by injection, and each one is read only through its getter,
     * which fails with ConfigurationException if the setter was never called.
     */
    private ValorNFService<ValorNF> valorNFService;
    private DescontoService<DescontoNF> descontoService;
    private PagamentoService<Pagamento> pagamentoService;
    private NumDocOrigService<NumDocOrig> numDocOrigService;
    private PagamentoBO<Pagamento> pagamentoBO;
    private AcessoService<Permissao> acessoService;
    private NumDocOrigBO<NumDocOrig> numDocOrigBO;
    private MovimentoDocumentoBO<MovimentoDocumento> movimentoDocumentoBO;
    private PessoaBO<Pessoa> pessoaBO;
    private FilialBO<Filial> filialBO;
    private CidadeBO<Cidade> cidadeBO;
    private TabelaIbptBO<TabelaIBPT> tabelaIbptBO;
    private CSOSNBO<CSOSN> csosnBO;
    private ItemBO<Item> itemBO;
    private MessageService messageService;
    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;

    /**
     * A payment is saved first through the payment BO, dated with the issue date, only when it has
     * a payment condition or at least one installment and the document has an issue date.
     * Otherwise it is left to the generic save. Validation failures from the payment are rethrown
     * under a header naming the payables step, and the original messages are kept.
     */
    @Override
    public void inclui(Pojo pojo) {
        logger.debug("Entrando em inclui novo pojo");
        try {
            if (pojo.getPagamento() != null && (pojo.getPagamento().getCondicaoPagamento() != null || (pojo.getPagamento().getParcelas() != null && !pojo.getPagamento().getParcelas().isEmpty())) && pojo.getDataEmissao() != null) {
                pojo.getPagamento().setData(pojo.getDataEmissao());
                getPagamentoBO().inclui(pojo.getPagamento());
            }
        } catch (ValidationException e) {
            throw new ValidationException("Erro na gravação de documentos a pagar", e.getMensagens());
        }

        // The origin-document number link is cleared on every insert, so whatever value the caller
        // placed there is not persisted by this step.
        pojo.setNumDocOrig(null);

        super.inclui(pojo);

    }

    @Override
    public void altera(Pojo pojo) {
        super.altera(pojo);
    }

    /**
     * The existing ValorNF object is kept when present, but its freight, ICMS, IPI, ICMS-ST, PIS
     * and COFINS parts are always replaced with fresh instances, so values entered before clearing
     * do not survive.
     */
    @Override
    public Pojo limpa(Pojo pojo) {

        Pojo pj = super.limpa(pojo);

        if (pj.getValorNF() == null) {
            pj.setValorNF(new ValorNF());
        }

        pj.getValorNF().setFrete(new FreteNF());

        pj.getValorNF().setIcms(new ValorICMS());

        pj.getValorNF().setIpi(new ValorIPI());

        pj.getValorNF().setIcmsST(new ValorST());

        pj.getValorNF().setPis(new ValorPIS());
        pj.getValorNF().setCofins(new ValorCOFINS());

        return pj;
    }

    @Override
    public boolean valida(Pojo pojo) {

        // One ListaMensagens is shared by the DSL and by the value and discount services.
        // validation.valida() reports it at three checkpoints: after the header and address rules,
        // after the transport format rules, and at the end. Errors that the services add after the
        // first checkpoint therefore surface only at the last one.
        ListaMensagens msg = new ListaMensagens();
        ValidationDSL validation = new ValidationDSL(msg);
        {
            OperacaoMovimentacao operacao = getOperacao(pojo);
            validation.naoNulo("Operação", operacao)
                    .naoVazio("Nº do documento", pojo.getNumero())
                    .tamanhoMaximo("Nº do documento", pojo.getNumero(), 9)
                    .naoVazio("Série", pojo.getSerie())
                    .naoNulo("Modelo", pojo.getModeloNotaFiscal())
                    .naoNulo("Data de emissão", pojo.getDataEmissao())
                    .naoNulo(qualTipoPessoa(pojo, pojo.getPessoa()), pojo.getPessoa());
            // The number is left-padded with zeros to nine digits in place, e.g. "42" is stored as
            // "000000042".
            if (!NullUtil.isEmpty(pojo.getNumero())) {
                pojo.setNumero(StringUtil.strZero(pojo.getNumero(), 9));
            }
            // The series is trimmed and upper-cased, and a purely numeric series is then
            // zero-padded to three characters. For example, " 1 " becomes "001", while "a1"
            // becomes "A1" and stays two characters long.
            if (!NullUtil.isEmpty(pojo.getSerie())) {
                pojo.setSerie(pojo.getSerie().trim().toUpperCase());
                if (StringUtil.contemSomenteDigitos(pojo.getSerie())) {
                    pojo.setSerie(StringUtil.strZero(pojo.getSerie(), 3));
                }
            }
        }

        // The blocked flag is read from the person attached to the document. The person is then
        // reloaded by id and deproxied, so that isInstance tests the real entity class instead of
        // a persistence proxy; an entry document expecting a Fornecedor fails if the id belongs to
        // another kind of Pessoa.
        if (pojo.getPessoa() != null) {
            validation.verdadeiro(qualTipoPessoa(pojo, pojo.getPessoa()) + " está bloqueado(a).", !NullUtil.booleanNotNull(pojo.getPessoa().getBloqueado()));
            Pessoa pessoa = getPessoaBO().buscaPeloId(pojo.getPessoa().getId());
            pessoa = deproxy(pessoa, Pessoa.class);
            Class<? extends Pessoa> classePessoa = qualTipoPessoa(pojo);
            validation.verdadeiro(MessageFormat.format("O código informado não é um código de {0} válido.", ValidationUtil.descricaoClasse(classePessoa).toLowerCase()),
                    classePessoa.isInstance(pessoa));
        }


        // None of the three charge amounts may be negative. The taxed charge is also compared with
        // the note total, but only when that total is above zero.
        if (pojo.getValorNF().getDespesaAcessoria() != null) {
            
			if (BigDecimalUtil.isNegative(pojo.getValorNF().getDespesaAcessoria().getValorForaNF())) {
                msg.adicionarErro("O valor dos encargos fora da nota não pode ser negativo.");
			}
			
			if (BigDecimalUtil.isNegative(pojo.getValorNF().getDespesaAcessoria().getValorNaoTributado())) {
                msg.adicionarErro("O valor dos encargos não tributados não pode ser negativo.");
			}
			
			if (BigDecimalUtil.isNegative(pojo.getValorNF().getDespesaAcessoria().getValorTributado())) {
                msg.adicionarErro("O valor dos encargos tributados não pode ser negativo.");
			}
			
			if (BigDecimalUtil.maiorQueZero(pojo.getValorNF().getTotalNF().getValorTotalNota()) && (pojo.getValorNF().getDespesaAcessoria().getValorTributado().compareTo(pojo.getValorNF().getTotalNF().getValorTotalNota()) > 0)) {
                msg.adicionarErro("O valor dos encargos tributados não pode ser maior do que o valor total da nota.");
            }
        }

        // Only supplementary-tax notes, as detected by isNotaComplementarImposto, may have a total
        // of zero or less; any other note with a total of 0.00 gets this error.
        if (!isNotaComplementarImposto(pojo) && pojo.getValorNF().getTotalNF().getValorTotalNota().doubleValue() <= 0) {
            msg.adicionarErro("O valor da nota fiscal precisa ser maior que zero. Informe um valor válido e tente novamente.");
        }
		// Discount checks run only when the note total is nonzero, and the off-note discount must
		// be non-negative and below that total. The header discount is compared with the note
		// total for simple entry documents and with the item total for all others. For example,
		// items totalling 100 with a discount of 100 fail, while 99.99 passes.
		if (!BigDecimalUtil.isZero(pojo.getValorNF().getTotalNF().getValorTotalNota())) {
			if (!BigDecimalUtil.isZero(pojo.getValorNF().getDesconto().getForaNF())) {
            validation.verdadeiro("O valor do desconto fora da nota deve ser menor que o valor total da nota.",
								  pojo.getValorNF().getDesconto().getForaNF().compareTo(pojo.getValorNF().getTotalNF().getValorTotalNota()) < 0)
					  .verdadeiro("O valor do desconto fora da nota não pode ser um valor negativo.",
								  !BigDecimalUtil.isNegative(pojo.getValorNF().getDesconto().getForaNF()));
			}
			if (!BigDecimalUtil.isZero(pojo.getValorNF().getDesconto().getValor())) {
				BigDecimal total = BigDecimal.ZERO;
				if(pojo instanceof DocumentoEntradaSimples){
					total = pojo.getValorNF().getTotalNF().getValorTotalNota();
				}else{
					total = pojo.getValorNF().getTotalNF().getValorTotalItens();
				}
				
            validation.verdadeiro("O desconto em valor deve ser maior ou igual a zero e menor que o valor total dos itens da nota.", pojo.getValorNF().getDesconto().getValor().compareTo(total) < 0);
        }
		}

        // A missing branch is taken from the current access session before the address checks
        // below, so the branch address is validated in every case.
        if (pojo.getFilial() == null) {
            pojo.setFilial(getAcessoService().getFilial());
        }

        // A new payment (no id) without a date gets the issue date, the same date inclui assigns
        // before saving the payment.
        if (pojo.getPagamento() != null && pojo.getPagamento().getId() == null && pojo.getPagamento().getData() == null) {
            pojo.getPagamento().setData(pojo.getDataEmissao());
        }

        // Consumer e-invoices (NFC-e) skip the party address check, while the branch address is
        // checked for every model.
        if (!ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(pojo.getModeloNotaFiscal())) {
            validaEndereco(validation, "de " + qualTipoPessoa(pojo, pojo.getPessoa()), pojo.getPessoa());
        }
        validaEndereco(validation, "de filial", pojo.getFilial());

        validation.valida();

        // These service checks write into the shared msg after the first checkpoint, so their
        // errors are raised by the final validation.valida() call.
        getValorNFService().valida(pojo.getValorNF(), "Valores da Nota Fiscal", msg);
        getDescontoService().valida(pojo.getValorNF().getDesconto(), "Desconto cabeçalho", msg);

        getValorNFService().validaFrete(pojo.getValorNF(), msg);

        // The plate must be empty or three uppercase letters followed by four digits (e.g.
        // "ABC1234"), and the UF must be empty or two uppercase letters. Weights, volume count and
        // transport number must not be negative. Once any of plate, UF or ANTT code is filled, all
        // three become required, and the UF must be an accepted state code or "EX".
        if (pojo.getTransportador() != null) {
            Transportador trans = pojo.getTransportador();
            String descricaoRegistro = "Dados de transporte";
            validation.contemExpressao("Placa do veículo", trans.getPlaca(), "^(|[A-Z]{3}\\d{4})$").contemExpressao("UF do veículo", trans.getUfVeiculo(), "^(|[A-Z]{2})$")
                    .maiorIgualAZero(descricaoRegistro, "peso bruto", trans.getPesoBruto())
                    .maiorIgualAZero(descricaoRegistro, "peso líquido", trans.getPesoLiquido())
                    .maiorIgualAZero(descricaoRegistro, "quantidade de volumes", trans.getQtdeVolumes())
                    .maiorIgualAZero(descricaoRegistro, "nº do transporte", NullUtil.integerNotNull(trans.getNumero()));
            validation.valida();
            if (!NullUtil.isEmpty(trans.getPlaca()) || !NullUtil.isEmpty(trans.getUfVeiculo()) || !NullUtil.isEmpty(trans.getCodigoANTT())) {
                validation.naoVazio("Placa do Veículo", trans.getPlaca())
                        .verdadeiro("Valor inválido para a UF do veículo. Informe um estado válido, ou 'EX' para exterior.", EstadoNFe.isValido(trans.getUfVeiculo()))
                        .naoVazio("RNTC do Veículo", trans.getCodigoANTT());
            }
        }

        validation.valida();

        // The generic base validation runs only after all the document-specific checkpoints above
        // have passed.
        return super.valida(pojo);
    }

    /**
     * Nothing is checked for a null party. Otherwise the party's city, CEP, district, street
     * number and street are required, each labelled with deQuem (e.g. "CEP de filial"), and then
     * the city's IBGE code is checked.
     */
    protected void validaEndereco(ValidationDSL validation, String deQuem, Pessoa pessoa) {
        if (pessoa == null) {
            return;
        }

        validation.naoNulo("Cidade " + deQuem, pessoa.getEndereco().getCidade()).naoNulo("CEP " + deQuem, pessoa.getEndereco().getCep()).naoVazio("Bairro " + deQuem, pessoa.getEndereco().getBairro())
                .naoVazio("Nº do endereço " + deQuem, pessoa.getEndereco().getNumero()).naoVazio("Logradouro " + deQuem, pessoa.getEndereco().getLogradouro());

        validaCidade(validation, deQuem, pessoa.getEndereco().getCidade());
    }

    /**
     * This public variant validates the document's own party, with the label built from the
     * party's real class or from the class this document type expects.
     */
    @Override
    public void validaEndereco(ValidationDSL validation, Pojo pojo) {
        validaEndereco(validation, "de " + qualTipoPessoa(pojo, pojo.getPessoa()), pojo.getPessoa());
    }

    /**
     * The IBGE municipality code must be positive, exactly seven characters long and present in
     * the city registry. The registry lookup is skipped when the code is null, so that case is
     * reported by the earlier rules.
     */
    private void validaCidade(ValidationDSL validation, String deQuem, Cidade cidade) {
        if (cidade == null) {
            return;
        }

        String nomeCampo = "Código do município da cidade " + deQuem;
        validation.maiorQueZero(nomeCampo, cidade.getCodigoIBGE()).tamanhoExato(nomeCampo, String.valueOf(cidade.getCodigoIBGE()), 7)
                .falso(nomeCampo + " não consta do cadastro do IBGE. Favor, conferir o cadastro de cidades.", cidade.getCodigoIBGE() != null && !getCidadeBO().existeCodigoIBGE(cidade.getCodigoIBGE()));
    }

    /**
     * Only entry and exit documents carry an operation. Other types get null here, which makes the
     * "Operação" rule in valida fail.
     */
    protected OperacaoMovimentacao getOperacao(Pojo pojo) {
        if (pojo instanceof DocumentoEntrada) {
            return ((DocumentoEntrada) pojo).getOperacao();
        } else if (pojo instanceof DocumentoSaida) {
            return ((DocumentoSaida) pojo).getOperacao();
        }

        return null;
    }

    /**
     * This empty hook is called by preparaGravacao after the value defaults are filled, for
     * subclasses that must adjust the payment before saving.
     */
    protected void preparaPagamentoGravacao(Pojo pojo) {

    }

    /**
     * The branch and party are replaced with the instances loaded by their BOs, and a proxied
     * party is unwrapped so the saved document references the concrete entity. Discount and value
     * defaults are then filled and the payment hook runs before the generic preparation.
     */
    @Override
    protected void preparaGravacao(Pojo pojo) {
        if (pojo.getFilial() != null) {
            pojo.setFilial(getFilialBO().busca(pojo.getFilial()));
        }

        if (pojo.getPessoa() != null) {
            pojo.setPessoa(getPessoaBO().busca(pojo.getPessoa()));
            if (PersistentUtil.isProxy(pojo.getPessoa())) {
                pojo.setPessoa(PersistentUtil.deproxy(pojo.getPessoa(), Pessoa.class));
            }
        }

        preparaDescontoGravacao(pojo.getValorNF().getDesconto());

        if (pojo.getValorNF() == null)
            pojo.setValorNF(new ValorNF());

        preparaValorGravacao(pojo);
        preparaPagamentoGravacao(pojo);
        super.preparaGravacao(pojo);
    }

    /**
     * Defaults come from the discount service. A null off-note discount is then forced to zero, so
     * later comparisons never receive null.
     */
    protected void preparaDescontoGravacao(DescontoNF desconto) {
        getDescontoService().preencheValoresDefault(desconto);
        if (desconto.getForaNF() == null)
            desconto.setForaNF(BigDecimalUtil.ZERO);
    }

    /**
     * NFC-e documents keep their values as given, and all other models get the value service's
     * defaults.
     */
    protected void preparaValorGravacao(Pojo pojo) {
        if (ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(pojo.getModeloNotaFiscal())) {
            return;
        }
        getValorNFService().preencheValoresDefault(pojo.getValorNF());
    }

    @Override
    public boolean exclui(Pojo pojo) {
        return super.exclui(pojo);
    }


    /**
     * Returns the readable class description used in messages. It comes from the party's real
     * class after deproxying or, when there is no party, from the class this document type
     * expects.
     */
    protected String qualTipoPessoa(Pojo pojo, Pessoa pessoa) {
        pessoa = PersistentUtil.deproxy(pessoa, Pessoa.class);
        Class<?> classe = pessoa == null ? qualTipoPessoa(pojo) : pessoa.getClass();
        return ValidationUtil.descricaoClasse(classe);
    }

    /**
     * The first matching branch wins. Own entry documents and exit documents accept any Pessoa, a
     * simple entry with a freight type expects a Transportadora, other entry documents expect a
     * Fornecedor, and any other type accepts any Pessoa.
     */
    protected Class<? extends Pessoa> qualTipoPessoa(Pojo pojo) {
        if (pojo instanceof DocumentoProprioEntrada) {
            return Pessoa.class;
        } else if (pojo instanceof DocumentoEntradaSimples && pojo.getTransportador() != null && pojo.getTransportador().getTipoFrete() != null) {
            return Transportadora.class;
        } else if (pojo instanceof DocumentoEntrada) {
            return Fornecedor.class;
        } else if (pojo instanceof DocumentoSaida) {
            return Pessoa.class;
        }

        return Pessoa.class;
    }

    /**
     * Searches in the branch of the current access session, using the same number and series
     * padding as the protected overload.
     */
    @Override
    public Pojo buscaDocumento(String numero, String serie) {
        return buscaDocumento(getAcessoService().getFilial(), numero, serie);
    }

    @Override
    public Pojo buscaDocumentoParaCancelar(String numero, String serie) {
        return getDocumentoFiscalDAO().buscaDocumentoParaCancelar(getAcessoService().getFilial(), numero, serie);
    }

    @Override
    public Collection<Pojo> buscaDocumentosSintegra(SintegraFilter filtro) {

        return getDocumentoFiscalDAO().listaDocumentosSintegra(filtro);
    }

    @Override
    public Collection<Documento> listaContasGeradas(Pojo pojo) {
        return getDocumentoFiscalDAO().listaContasGeradas(pojo);
    }

    @Override
    public Collection<Pojo> listaDocumentosSped(ArquivoEFDFilter filtro, ModeloNotaFiscal... modelos) {
        return getDocumentoFiscalDAO().listaDocumentosSped(filtro, modelos);
    }

    @Override
    public Collection<Pojo> listaDocumentosSpedContribuicao(Filial filial, Periodo periodo, ModeloNotaFiscal... modelos) {
        return getDocumentoFiscalDAO().listaDocumentosSpedContribuicao(filial, periodo, modelos);
    }

    /**
     * Forces lazy associations to load so the document can be shown after the session ends: branch
     * and party down to the country, carrier, payment with its condition, and the electronic note
     * with its XML parts. A payment that throws LazyInitializationException is reloaded through
     * the payment BO and put back on the document.
     */
    @Override
    public void inicializaParaExibicao(Pojo pojo) {
        inicializaPessoa(pojo.getFilial());
        inicializaPessoa(pojo.getPessoa());

        Transportador transportador = pojo.getTransportador();
        PersistentUtil.inicializa(transportador);
        if (transportador != null) {
            PersistentUtil.inicializa(transportador.getTransportadora());
        }

        if (pojo.getPagamento() != null) {
            try {
                PersistentUtil.inicializa(pojo.getPagamento());
            } catch (LazyInitializationException e) {
                pojo.setPagamento(getPagamentoBO().busca(pojo.getPagamento()));
            }
            PersistentUtil.inicializa(pojo.getPagamento().getCondicaoPagamento());
        }

        if (pojo.getNotaFiscalEletronica() != null) {
            PersistentUtil.inicializa(pojo.getNotaFiscalEletronica());
            PersistentUtil.inicializa(pojo.getNotaFiscalEletronica().getXmlNFe());
            PersistentUtil.inicializa(pojo.getNotaFiscalEletronica().getXmlNFSe());
            if (pojo.getNotaFiscalEletronica().getXmlNFe() != null) {
                PersistentUtil.inicializa(pojo.getNotaFiscalEletronica().getXmlNFe().getNfeProc());
            }
        }
    }

    /**
     * Initializes the person and, only when address, city and state are all present, the country
     * reached through them; a shorter chain is left as it is.
     */
    private void inicializaPessoa(Pessoa pessoa) {
        if (pessoa == null) {
            return;
        }

        PersistentUtil.inicializa(pessoa);

        Endereco endereco = pessoa.getEndereco();
        if (endereco == null || endereco.getCidade() == null || endereco.getCidade().getEstado() == null) {

            return;
        }

        PersistentUtil.inicializa(endereco.getCidade().getEstado().getPais());
    }

    /**
     * Number and series are required and trimmed, and a number shorter than nine characters is
     * left-padded with zeros ("123" becomes "000000123"). The first query uses the series as
     * typed. Only when nothing is found and the series is numeric and shorter than three is it
     * padded ("1" becomes "001") and queried again, which matches how valida stores series.
     */
    protected Pojo buscaDocumento(Filial filial, String numero, String serie) {
        new ValidationDSL().naoVazio("Número do documento", numero).naoVazio("Série", serie).valida();

        numero = numero.trim();
        serie = serie.trim();

        if (numero.length() < 9) {
            numero = StringUtil.padLeft(numero, 9, '0');
        }

        Pojo doc = getDocumentoFiscalDAO().buscaDocumento(filial, numero, serie);
        if (doc == null && serie.length() < 3 && StringUtil.contemSomenteDigitos(serie)) {
            serie = StringUtil.padLeft(serie, 3, '0');
            doc = getDocumentoFiscalDAO().buscaDocumento(filial, numero, serie);
        }
        return doc;
    }

    /**
     * This is an unchecked cast, so the DAO injected into GenericBO must implement
     * DocumentoFiscalDAO or every lookup here fails with ClassCastException.
     */
    protected DocumentoFiscalDAO<Pojo> getDocumentoFiscalDAO() {
        return (DocumentoFiscalDAO<Pojo>) getDao();
    }

    /**
     * Writes the document straight through the DAO's altera instead of going through this BO's
     * altera.
     */
    @Override
    public void salvaNFe(Pojo pojo) {
        getDao().altera(pojo);
    }

    @Override
    public void validaChaveNFe(String chave) {
        // The key must have exactly 44 characters, all digits, and its last character must equal
        // '0' plus the check digit ChaveNFeUtil computes from the first 43. A valida() call sits
        // between the rules so that charAt(43) is evaluated only for a key that passed the length
        // and digit rules.
        new ValidationDSL().verdadeiro("O campo \"Chave\" da NF-e deve possuir exatamente 44 caracteres.", (StringUtil.tamanho(chave) == 44))
                .verdadeiro("A chave da NF-e somente pode ser composta por dígitos numéricos.", StringUtil.contemSomenteDigitos(chave)).valida()
                .verdadeiro("O dígito verificador da chave da NF-e não coincide com o calculado.", (chave.charAt(43) == '0' + ChaveNFeUtil.calculaDV(chave.substring(0, 43)))).valida();
    }

    @Override
    public boolean existeChaveNFe(String chave) {
        return getDocumentoFiscalDAO().existeChaveNFe(chave);
    }

    /**
     * Both key lookups validate the key first, so a malformed key raises a validation error
     * instead of returning null.
     */
    @Override
    public DocumentoFiscal buscaDocumentoFiscalChave(String chave) {
        validaChaveNFe(chave);
        return getDocumentoFiscalDAO().buscaDocumentoFiscalChave(chave);
    }

    @Override
    public DocumentoFiscal buscaDocumentoFiscalAutorizadoChave(String chave) {
        validaChaveNFe(chave);
        return getDocumentoFiscalDAO().buscaDocumentoFiscalAutorizadoChave(chave);
    }

    /**
     * Scans the cancellation return XML and returns the digits of the first nProt element, e.g.
     * "<nProt>135</nProt>" gives "135". It returns null when there is no electronic note, no
     * cancellation XML or no match.
     */
    @Override
    public String numeroProtocoloCancelamento(Pojo pojo) {
        String resposta = null;

        if (pojo != null && pojo.getNotaFiscalEletronica() != null) {
            NotaFiscalEletronica nfe = pojo.getNotaFiscalEletronica();

            if (nfe.getXmlNFe() != null && nfe.getXmlNFe().getRetCancNFe() != null && !NullUtil.isEmpty(nfe.getXmlNFe().getRetCancNFe().getDocXml())) {
                String xml = nfe.getXmlNFe().getRetCancNFe().getDocXml();
                Pattern pat = Pattern.compile("<nProt>(\\d+)</nProt>");
                Matcher mat = pat.matcher(xml);

                if (mat.find()) {
                    resposta = mat.group(1);
                }
            }
        }

        return resposta;
    }

    @Override
    public Paginator<Long> listaEnviosPendentes() {
        return getDocumentoFiscalDAO().listaEnviosPendentes();
    }

    /**
     * Returns false for documents without items, for notes of type ESTADO or NFC_E, and for
     * branches that allow conjugated notes. Otherwise the note counts as a service note when any
     * item is a Servico.
     */
    @Override
    public boolean isNotaServico(Pojo pojo) {

        if (!(pojo instanceof DocumentoFiscalItem)) {
            return false;
        }

        TipoNotaEletronica tipo = pojo.getNotaFiscalEletronica() == null ? null : pojo.getNotaFiscalEletronica().getTipoNotaEletronica();
        if (tipo == TipoNotaEletronica.ESTADO || tipo == TipoNotaEletronica.NFC_E) {
            return false;
        }

        if (permiteNotaConjugada(pojo)) {
            return false;
        }

        return isNotaServico(((DocumentoFiscalItem) pojo).getItens());
    }

    @Override
    public boolean isNotaServico(Collection<ItemNota> itens) {
        
        if (itens != null) {
			for (ItemNota itemNota : itens) {
                // The item is deproxied first because a lazy proxy of Item would not pass
                // instanceof Servico; the first service item found ends the scan.
                Item item = PersistentUtil.deproxy(itemNota.getItem(), Item.class);
                if (item instanceof Servico) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean permiteNotaConjugada(Filial filial) {
        return getFilialBO().permiteNotaConjugada(filial);
    }

    @Override
    public boolean permiteNotaConjugada(Pojo pojo) {
        return permiteNotaConjugada(pojo.getFilial());
    }

	/**
	 * Hands the items to the IBPT BO with three extractors: the item total rounded as currency,
	 * the item's tax classification (null when there is no item), and the CST code, or the CSOSN
	 * code when the CST is absent. Documents without items fall through to the
	 * InvalidParameterException below.
	 */
	@Override
	public TotalImpostometro valorImpostometro(Pojo pojo) {
        if (pojo instanceof DocumentoFiscalItem) {
			
			Collection<ItemNota> itens = ((DocumentoFiscalItem) pojo).getItens();
			
			return getTabelaIbptBO().calculaImpostometroPelaClassificacao(itens, 
				pojo,
																		  new Function<ItemNota, BigDecimal>() {
																			  @Override public BigDecimal apply(ItemNota cv) {
																				  return BigDecimalUtil.currency(cv.getTotalItem());
									}
								},
																		  new Function<ItemNota, ClassificacaoFiscal>() {
																			  @Override public ClassificacaoFiscal apply(ItemNota cv) {
																				  return cv.getItem() == null ? null : cv.getItem()
															.getClassificacaoFiscal();
									}
								},
																		  new Function<ItemNota, String>() {
																			  @Override public String apply(ItemNota cv) {
																				  return !PersistentUtil.isNull(cv.getCst()) ? NullUtil.stringNotNull(cv.getCst().getCodigoCST()) : NullUtil
															.stringNotNull(cv.getCsosn().getCodigoCSOSN());
									}
								});
			
		}

        throw new InvalidParameterException("Cálculo de impostômetro não implementado para " + pojo.getClass().getName());
    }

    /**
     * Builds the text from "Trib aprox R$ {0} Federal e R$ {1} {2} {3}". {0} is the federal value,
     * and {1} and {2} are the municipal value with "Municipal" for service notes, or the state
     * value with "Estadual" otherwise. {3} is "Fonte IBPT" plus the table key only when the IBPT
     * source flag is set.
     */
    @Override
    public String mensagemImpostometro(Pojo pojo) {

		TotalImpostometro impostometro = valorImpostometro(pojo);

        StringBuilder msg = new StringBuilder()
                .append("Trib aprox R$ {0} Federal")
                .append(" e ")
                .append("R$ {1} {2} ")
                .append("{3}");

        boolean isNotaServico = NullUtil.booleanNotNull(isNotaServico(pojo));

        return MessageFormat.format(msg.toString(),
									BigDecimalUtil.format(impostometro.getValor()),
									isNotaServico ? BigDecimalUtil.format(impostometro.getVlrImpMunicipal()) : BigDecimalUtil.format(impostometro
							.getVlrImpEstadual()),
									isNotaServico ? "Municipal" : "Estadual",
									NullUtil.booleanNotNull(impostometro.isFonteIbpt()) ? "Fonte IBPT " + NullUtil.stringNotNull(impostometro.getChave()) : "");
	}

    /**
     * Reports problems only as warning messages. Items whose tax classification has no IBPT row
     * are gathered once each, in first-seen order. Documents without items, NFC-e notes, null item
     * lists and lines without an item are skipped.
     */
    @Override
    public void validaImpostometro(Iterable<Pojo> notas) {
        Set<Item> semIBPT = new LinkedHashSet<Item>();
        Date dataFimDaVigencia = null;

        for (Pojo nota : notas) {
            if (!(nota instanceof DocumentoFiscalItem)) {
                continue;
            }

            if (ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(nota.getModeloNotaFiscal())) {
                continue;
            }

            @SuppressWarnings("unchecked")
            Collection<ItemNota> itens = ((DocumentoFiscalItem) nota).getItens();
            if (itens == null) {
                continue;
            }

            for (ItemNota itemNota : itens) {
                if (itemNota.getItem() == null) {
                    continue;
                }

				if (getTabelaIbptBO().pelaClassificacaoFiscal(itemNota.getItem().getClassificacaoFiscal()) == null) {
                    semIBPT.add(itemNota.getItem());
                } else if (dataFimDaVigencia == null) {
					dataFimDaVigencia = getTabelaIbptBO().retornaDataVigenciaVencidaTabelaIBPT(itemNota.getItem());
				}
            }
        }

		if (dataFimDaVigencia != null) {
            StringBuilder msg = new StringBuilder()
                    .append("O arquivo de carga tributária com as alíquotas para atendimento ")
                    .append("à lei da transparência fiscal venceu em ")
					.append(DateUtil.dataParaString(dataFimDaVigencia)).append(" ")
                    .append("o cálculo dos tributos aproximados será realizado, porém com dados desatualizados. ")
                    .append("Acesse http://deolhonoimposto.ibpt.org.br/ para obter a tabela atualizada ")
                    .append("e realize a sua importação em: 'Menu > Utilitários > Configurações > Importação da tabela IBPT'.");
            getMessageService().warn(msg.toString());
        }

        if (!semIBPT.isEmpty()) {
            // The choice format uses the singular sentence for one product and the plural for
            // more, and each product appears as code and description, separated by commas.
            getMessageService().warn(MessageFormat.format("{0,choice,1#A classificação fiscal do produto {1} não consta"
                            + "|1<As classificações fiscais dos produtos {1} não constam} da tabela do IBPT; o cálculo dos tributos referentes à lei DE OLHO NO IMPOSTO poderá produzir valores incorretos. Recomenda-se corrigir a classificação fiscal para evitar problemas com o cálculo.",
                    semIBPT.size(),
                    StringUtil.join(semIBPT, ", ", new Descritor<Item>() {
						@Override public String descreve(Item t) {
							return t.getCodigo() + " " + t.getDescricao();
						}
					})));
        }
    }

    @Override
    public void verificaConfirmacoes(Collection<Pojo> notas, MensagensConfirmacao confirmacoes) {
	}

    @Override
    public Collection<Pojo> listaNotas(Filial[] filiais, Periodo periodo) {
        return getDocumentoFiscalDAO().listaNotas(filiais, periodo);
    }

    @Override
    public Collection<Pojo> listaNotas(Filial filial, Periodo periodo) {
        return getDocumentoFiscalDAO().listaNotas(filial, periodo);
    }

    @Override
    public Pojo buscaDocumento(Filial filial, String numero, String serie, Pessoa pessoa) {
        return getDocumentoFiscalDAO().buscaDocumento(filial, numero, serie, pessoa);
    }

    @Override
    public Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> idsRelacMovEstoque) {
        return getDocumentoFiscalDAO().retornaDocumentoRelacMovEstoque(idsRelacMovEstoque);
    }

    @Override
    public Pojo buscaDocumento(String cnpjFilial, String numero, String serie) {
        return getDocumentoFiscalDAO().buscaDocumento(cnpjFilial, numero, serie);
    }

    @Override
    public StatusInternoNFe statusDocumento(Long id) {
        return getDocumentoFiscalDAO().statusDocumento(id);
    }

    /**
     * The flush right after the update makes the correction letter reach the database before this
     * method returns, not only when the session is flushed later.
     */
    @Override
    public void gravaCartaCorrecao(Pojo doc) {
        getDao().altera(doc);
        getDao().flush();
    }

    /**
     * Manual exit notes and all entry documents return without checks. Any other document must be
     * loaded and carry an electronic note, and its internal status must be finalized and usable.
     */
    @Override
    public void validaImpressaoNota(Pojo doc) {

        if (doc instanceof DocumentoSaida && doc != null && isNotaManual(doc)) {
            return;
        }

        if (doc instanceof DocumentoEntrada && doc != null) {
            return;
        }

        new ValidationDSL().verdadeiro("Erro ao carregar a nota.", doc != null).valida()
                .verdadeiro("Erro ao carregar a nota.", doc.getNotaFiscalEletronica() != null).valida();

        StatusInternoNFe status = doc.getNotaFiscalEletronica().getStatusInterno();

        // Any status that is not finalized, or finalized but not usable, blocks printing.
        new ValidationDSL().verdadeiro("Processamento da nota fiscal está pendente.", status != null && status.isFinalizada()).valida()
                .verdadeiro("Nota fiscal não utilizável.", status.isUtilizavel()).valida();
    }

    /**
     * Reloads the exit document by id and returns its manual-note flag. When no document is found
     * it returns true, which makes validaImpressaoNota skip the electronic-note checks.
     */
    private boolean isNotaManual(Pojo pojo) {
        DocumentoSaida docSaida = getDocumentoSaidaBO().buscaPeloId(pojo.getId());
        if (docSaida != null) {
            return NullUtil.booleanNotNull(docSaida.getNotaManual());
        }
        return true;
    }

    @Override
    public List<ValorMensalNotasFaturadas> retornaValorFaturado(Filial filial, Periodo periodo) {
        return getDocumentoFiscalDAO().retornaValorFaturado(filial, periodo);
    }

    @Override
    public Integer retornaQuantidadeNotasEmitidas(Filial filial, Periodo periodo) {
        return getDocumentoFiscalDAO().retornaQuantidadeNotasEmitidas(filial, periodo);
    }

    @Override
    public Integer retornaQuantidadeNotasPendentes(Filial filial, Periodo periodo) {
        return getDocumentoFiscalDAO().retornaQuantidadeNotasPendentes(filial, periodo);
    }

    /**
     * True only for an exit document whose first order is a DigitacaoEmissaoNF linked to a
     * supplementary-tax note; valida uses this to allow a zero total.
     */
    private boolean isNotaComplementarImposto(Pojo pojo) {

        if (pojo instanceof DocumentoSaida && !NullUtil.isEmpty(((DocumentoSaida) pojo).getPedidos()) && CollectionUtil.primeiro(((DocumentoSaida) pojo).getPedidos()) instanceof DigitacaoEmissaoNF) {
            DigitacaoEmissaoNF digitacao = (DigitacaoEmissaoNF) CollectionUtil.primeiro(((DocumentoSaida) pojo).getPedidos());
            if (digitacao != null && digitacao.getNotaComplementoImposto() != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Like every getter below, this fails with ConfigurationException naming the missing
     * collaborator instead of returning null.
     */
    public DescontoService<DescontoNF> getDescontoService() {
        if (descontoService == null) {
            throw new ConfigurationException("Serviço de tratamento de descontos não configurado.");
        }
        return descontoService;
    }

    public void setDescontoService(DescontoService<DescontoNF> descontoService) {
        this.descontoService = descontoService;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null)
            throw new ConfigurationException("O Acesso service não está configurado corretamente");
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public ValorNFService<ValorNF> getValorNFService() {
        if (valorNFService == null)
            throw new ConfigurationException("Serviço de valor de NF não informado.");
        return valorNFService;
    }

    public void setValorNFService(ValorNFService<ValorNF> valorNFService) {
        this.valorNFService = valorNFService;
    }

    public PagamentoBO<Pagamento> getPagamentoBO() {
        if (pagamentoBO == null)
            throw new ConfigurationException("O bo de pagamentos não foi informado.");
        return pagamentoBO;
    }

    public void setPagamentoBO(PagamentoBO<Pagamento> pagamentoBO) {
        this.pagamentoBO = pagamentoBO;
    }

    public NumDocOrigBO<NumDocOrig> getNumDocOrigBO() {
        if (numDocOrigBO == null) {
            throw new ConfigurationException("O BO de Números de documento de origem não está setado corretamente");
        }
        return numDocOrigBO;
    }

    public void setNumDocOrigBO(NumDocOrigBO<NumDocOrig> numDocOrigBO) {
        this.numDocOrigBO = numDocOrigBO;
    }

    public PagamentoService<Pagamento> getPagamentoService() {
        if (pagamentoService == null) {
            throw new ConfigurationException("O serviço de validação de pagamentos não foi configurado corretamente");
        }
        return pagamentoService;
    }

    public void setPagamentoService(PagamentoService<Pagamento> pagamentoService) {
        this.pagamentoService = pagamentoService;
    }

    public NumDocOrigService<NumDocOrig> getNumDocOrigService() {
        if (numDocOrigService == null) {
            throw new ConfigurationException("Serviço de NumDocOrig não informado.");
        }

        return numDocOrigService;
    }

    public void setNumDocOrigService(NumDocOrigService<NumDocOrig> numDocOrigService) {
        this.numDocOrigService = numDocOrigService;
    }

    public MovimentoDocumentoBO<MovimentoDocumento> getMovimentoDocumentoBO() {
        if (movimentoDocumentoBO == null) {
            throw new ConfigurationException("O BO de movimentos não foi injetado corretamente");
        }
        return movimentoDocumentoBO;
    }

    public void setMovimentoDocumentoBO(MovimentoDocumentoBO<MovimentoDocumento> movimentoDocumentoBO) {
        this.movimentoDocumentoBO = movimentoDocumentoBO;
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

    public FilialBO<Filial> getFilialBO() {
        if (filialBO == null) {
            throw new ConfigurationException("BO de filial não informado.");
        }
        return filialBO;
    }

    public void setFilialBO(FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }

    public CidadeBO<Cidade> getCidadeBO() {
        if (cidadeBO == null) {
            throw new ConfigurationException("BO de cidade não informado.");
        }
        return cidadeBO;
    }

    public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
        this.cidadeBO = cidadeBO;
    }

    /**
     * Used by both impostometro methods, so a missing IBPT BO stops tax-burden calculation and its
     * warnings.
     */
    public TabelaIbptBO<TabelaIBPT> getTabelaIbptBO() {
        if (tabelaIbptBO == null) {
            throw new ConfigurationException("BO de tabela IBPT não informado.");
        }

        return tabelaIbptBO;
    }

    public void setTabelaIbptBO(TabelaIbptBO<TabelaIBPT> tabelaIbptBO) {
        this.tabelaIbptBO = tabelaIbptBO;
    }

    /**
     * The IBPT expiry and missing-classification warnings of validaImpostometro are sent through
     * this service.
     */
    public MessageService getMessageService() {
        if (messageService == null) {
            throw new ConfigurationException("BO de mensagens não informado.");
        }
        return messageService;
    }

    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }

    public CSOSNBO<CSOSN> getCsosnBO() {
        if (csosnBO == null) {
            throw new ConfigurationException("BO de CSOSN não informado.");
        }
        return csosnBO;
    }

    public void setCsosnBO(CSOSNBO<CSOSN> csosnBO) {
        this.csosnBO = csosnBO;
    }

    public ItemBO<Item> getItemBO() {
        if (itemBO == null) {
            throw new ConfigurationException("BO de item não informado.");
        }

        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    /**
     * Read by isNotaManual, which means printing checks for exit documents need this BO to be
     * injected.
     */
    public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
        if (documentoSaidaBO == null) {
            throw new ConfigurationException("Serviço de documento de saida não informado.");
        }

        return documentoSaidaBO;
    }

    public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
        this.documentoSaidaBO = documentoSaidaBO;
    }

    /**
     * A mini-table variant of the CST/CSOSN comparison, typed for invoice items and registered
     * under the annotation's name.
     */
    @MiniTabela("comparacaoCstCsosnItemNota")
    public static class ComparacaoCstCsosnItemNota extends ComparacaoCstCsosn<ItemNota> {
        private static final long serialVersionUID = 2100016655924348780L;

        public ComparacaoCstCsosnItemNota() {

        }

        /**
         * Copy constructor; the raw cast lets a comparison over any ItemNota subtype be passed to
         * the superclass copy constructor.
         */
        public ComparacaoCstCsosnItemNota(ComparacaoCstCsosn<? extends ItemNota> copiarDe) {
            super((ComparacaoCstCsosn) copiarDe);
        }
    }
    
}
