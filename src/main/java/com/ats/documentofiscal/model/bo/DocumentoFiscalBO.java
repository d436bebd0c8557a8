package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalImpostometro;
import com.ats.documentofiscal.model.pojo.auxiliar.ValorMensalNotasFaturadas;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Base contract for every fiscal document BO. Entry and exit BOs extend it and redeclare some
 * methods, such as salvaNFe and validaImpressaoNota, with their own documentation.
 */
public interface DocumentoFiscalBO<Pojo extends DocumentoFiscal> extends BO<Pojo>, ExibicaoBO<Pojo> {

    /**
     * Busca documento fiscal com base no número e série.
     *
     * @param numero O número do documento.
     * @param serie A série do documento.
     */
    Pojo buscaDocumento(String numero, String serie);

    /**
     * Searches by the same number and series as buscaDocumento(numero, serie), but for the
     * cancellation path.
     */
    Pojo buscaDocumentoParaCancelar(String numero, String serie);

    /**
     * Busca os documentos fiscais que serão considerados na geração do SINTEGRA.
     *
     * @param filtro Os filtros para a consulta dos documentos.
     *
     * @return Uma coleção com os documentos encontrados.
     */
    Collection<Pojo> buscaDocumentosSintegra(SintegraFilter filtro);

    Collection<Documento> listaContasGeradas(Pojo documento);

    /**
     * The varargs models narrow the result. Passing none gives an empty array, and how that
     * affects filtering depends on the implementation.
     */
    Collection<Pojo> listaDocumentosSped(ArquivoEFDFilter filtro, ModeloNotaFiscal... tipos);

    /**
     * Same varargs rule as listaDocumentosSped, but filtered by branch and period instead of an
     * EFD filter.
     */
    Collection<Pojo> listaDocumentosSpedContribuicao(Filial filial, Periodo periodo, ModeloNotaFiscal... tipos);

    /**
     * Salva os dados da NF-e.
     *
     * @param documentoFiscal O documento fiscal com os dados base e a NF-e.
     */
    void salvaNFe(Pojo documentoFiscal);

    /**
     * Returns nothing, so an invalid key can only surface as an exception or a side effect. Use
     * existeChaveNFe to get a plain yes or no.
     */
    void validaChaveNFe(String chaveNFe);

    boolean existeChaveNFe(String chaveNFe);

    /**
     * Returns the base DocumentoFiscal, not Pojo, so the result may be of a subtype other than the
     * one this BO handles.
     */
    DocumentoFiscal buscaDocumentoFiscalChave(String chave);

    /**
     * Realiza as validações dos dados do endereço da nota.
     *
     * @param validacao Os dados da validação.
     * @param documento A nota que terá sua validação realizada.
     */
    void validaEndereco(ValidationDSL validacao, Pojo documento);

    String numeroProtocoloCancelamento(Pojo documento);

    /**
     * Returns pages of identifiers, not loaded documents.
     */
    Paginator<Long> listaEnviosPendentes();

    /**
     * Valida se a nota é de um serviço.
     * 
     * @param doc O documento que será verificado. Este parâmetro não pode ser {@code null}.
     * @return {@code true} se a nota for de um serviço, e {@code false} do contrário.
     */
    boolean isNotaServico(Pojo doc);

    /**
     * Valida se a nota é de um serviço.
     * 
     * @param itens Uma coleção de itens associados ao documento. Este parâmetro não pode ser {@code null}.
     * @return {@code true} se a nota for de um serviço, e {@code false} do contrário.
     */
    boolean isNotaServico(Collection<ItemNota> itens);

    /**
     * Informa se o documento permite conjugada. Por padrão, está excluindo algumas finalidades.
     * @param documento Os dados do documento. Este parâmetro não pode ser {@code null}.
     * @return {@code true} se permitir conjugada, e {@code false} do contrário.
     */
    boolean permiteNotaConjugada(Pojo documento);

    /**
     * Informa se a filial permite nota conjugada.
     * @param filial As informações da filial. Este parâmetro não pode ser {@code null}.
     * @return {@code true} se permitir conjugada, e {@code false} do contrário.
     */
    boolean permiteNotaConjugada(Filial filial);

    /**
     * Obtém o valor do imposto total de uma nota.
     *
     * @param nota A nota de onde será extraido o valor do imposto.
     *
     * @return O valor do imposto da nota.
     */
    TotalImpostometro valorImpostometro(Pojo nota);

    /**
     * Obtém uma mensagem para ser informada no cupom fiscal.
     *
     * @param nota O documento que será impresso.
     */
    String mensagemImpostometro(Pojo nota);

    /**
     * Accepts any Iterable, so a lazy sequence works as well as a collection.
     */
    void validaImpostometro(Iterable<Pojo> notas);

    /**
     * Results are written into the supplied MensagensConfirmacao. Nothing is returned.
     */
    void verificaConfirmacoes(Collection<Pojo> documentos, MensagensConfirmacao mensagens);

    /**
     * Multi-branch form. The single-branch overload takes one Filial with the same period.
     */
    Collection<Pojo> listaNotas(Filial[] filiais, Periodo periodo);

    /**
     * Busca um documento fiscal associado ao cliente e número.
     *
     * @param numero O número da nota.
     * @param serie A série da nota.
     * @param pessoa O dono da nota.
     */
    Pojo buscaDocumento(Filial filial, String numero, String serie, Pessoa pessoa);

    /**
     * Busca um documento fiscal para ser validado no caso de importação.
     *
     * @param cnpjFilial O CNPJ da filial.
     * @param numero O número da nota.
     * @param serie A série da nota.
     */
    Pojo buscaDocumento(String cnpjFilial, String numero, String serie);

    /**
     * Traz a situação interna da nota com relação a NF-e.
     *
     * @param codigo As informações da NF-e que será buscada.
     */
    StatusInternoNFe statusDocumento(Long codigo);

    /**
     * Grava o descritivo da nota de serviço com uma carta de correção eletrônica.
     *
     * @param documento O documento que terá uma carta de correção gravada.
     */
    void gravaCartaCorrecao(Pojo documento);

    /**
     * Faz toda a validação necessária antes de realizar a impressão do DANFE para imprimir uma nota.
     * 
     * @param documento A nota que será impressa.
     */
    void validaImpressaoNota(Pojo documento);

    /**
     * Single-branch form of listaNotas.
     */
    Collection<Pojo> listaNotas(Filial filial, Periodo periodo);

    /**
     * Verifica em qual tabela o id do documento se encontra.
     * @param ids Os identificadores dos documentos.
     */
    Map<Long,String> retornaDocumentoRelacMovEstoque(List<Long> ids);

    /**
     * One entry per monthly faturado value within the period for the given branch.
     */
    List<ValorMensalNotasFaturadas> retornaValorFaturado(Filial filial, Periodo periodo);

    /**
     * The return type is boxed Integer. Unboxing it into an int throws if an implementation
     * returns null.
     */
    Integer retornaQuantidadeNotasEmitidas(Filial filial, Periodo periodo);

    /**
     * Boxed like retornaQuantidadeNotasEmitidas, so the same unboxing rule applies.
     */
    Integer retornaQuantidadeNotasPendentes(Filial filial, Periodo periodo);

    /**
     * Returns the base DocumentoFiscal, like buscaDocumentoFiscalChave, but is named for
     * authorized documents only.
     */
    DocumentoFiscal buscaDocumentoFiscalAutorizadoChave(String chave);
}
