/*
 * Turns an uploaded collector text file into inventory data. processaArquivoColetor reads the file
 * line by line and sums the quantities per code into a map. It then resolves each code against
 * active item references, grade relationships and product parts, and packs the inventory items,
 * part entries, unknown codes and conflicting references into a DadosInventarioArquivoProcessado.
 * One ListaMensagens is passed through the reading and resolving steps and cleared in their
 * finally blocks. Collaborators are injected through setters, and every getter throws
 * ConfigurationException when its collaborator is missing.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.bo.ParteProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupReferencia;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.ParteProdutoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosInventarioArquivoProcessado;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.hibernate.LazyInitializationException;

public class ProcessaArquivoDigitacaoInventarioServiceImpl {

    private static final Logger logger = Logger.getLogger(ProcessaArquivoDigitacaoInventarioServiceImpl.class);
    /**
     * Column positions after a line is split: the code is column 0 and the quantity is column 1.
     * Any further columns are ignored.
     */
    private final int IDX_CODIGO = 0;
    private final int IDX_QUANTIDADE = 1;
    /**
     * Code reaches these collaborators only through the getters below, never through the fields
     * directly.
     */
    private ItemBO<Item> itemBO;
    private ParteProdutoBO<ParteProduto> parteProdutoBO;
    private MessageService messageService;
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    private AcessoService<Permissao> acessoService;

    /**
     * A ValidationException raised while reading a line propagates to the caller. A missing or
     * unreadable file gives a null map, which processaItens treats like an empty one, so the
     * result then holds empty collections. Null is returned only when resolving the codes throws.
     */
    public DadosInventarioArquivoProcessado processaArquivoColetor(UploadedFile arquivo, String separador, Integer linhaInicio) {
        ListaMensagens msg = new ListaMensagens();
        DadosInventarioArquivoProcessado dados = null;

        Map<String, BigDecimal> mapItens = processaMapItens(arquivo, separador, linhaInicio, msg);
        dados = processaItens(mapItens, msg);

        return dados;
    }

    /**
     * Lines are numbered from 1 in flag, and lines before linhaInicio are read but ignored. Each
     * kept line must hold a code, the separator and a quantity. Quantities of repeated codes are
     * summed, e.g. lines "P1;2" and "P1;3" give P1 -> 5. Format errors throw ValidationException
     * at once instead of being collected in msg.
     */
    private Map<String, BigDecimal> processaMapItens(UploadedFile arquivo, String separador, Integer linhaInicio, ListaMensagens msg) {
        Map<String, BigDecimal> mapItens = new HashMap<>();
        BufferedReader bufferReader = null;

        int flag = 1;
        String linha = null;

        if (arquivo != null) {
            try {
                bufferReader = new BufferedReader(new InputStreamReader(arquivo.getInputStream()));
                // Reading stops at the end of the file or at the first empty line, even when more
                // data follows it or when that line comes before linhaInicio.
                while (((linha = bufferReader.readLine()) != null) && !NullUtil.isEmpty(linha)) {
                    if (flag >= linhaInicio && !NullUtil.isEmpty(linha)) {
                        linha = linha.trim();
                        linha = linha.replaceAll("^\\s", "");
                        if (!contemSeparador(linha, separador, flag)) {
                            throw new ValidationException("Arquivo inválido.\n"
                                    + "O separador informado na configuração não foi encontrado na " + flag + "ª linha do arquivo coletor.\n\n"
                                    + "Sugestão:\n"
                                    + "Verifique se a linha informada possui um separador e se o mesmo é igual "
                                    + "ao separador informado na configuração de importação de arquivo coletor.");
                        }
                        // The first occurrence of the separator may be neither the first nor the
                        // last character, so ";5" and "P1;" are rejected.
                        if (linha.indexOf(separador) <= 0 || linha.indexOf(separador) >= linha.length() - 1) {
                            throw new ValidationException("Arquivo inválido. \nVerifique a " + flag + "ª linha do arquivo coletor.");
                        }
                        // Whitespace around the separator is absorbed by the pattern, so "P1 ; 3"
                        // splits into "P1" and "3".
                        String[] args = linha.split("\\s*\\" + separador + "\\s*");
                        retiraEspacos(args);
                        // validaLinha runs after trimming, so a quantity such as " 3 " still
                        // passes the numeric check.
                        validaLinha(args, flag);
                        if (!NullUtil.isEmpty(args[IDX_CODIGO]) && !NullUtil.isEmpty(args[IDX_QUANTIDADE])) {
                            if (!mapItens.containsKey(args[IDX_CODIGO])) {
                                // Seeding zero lets a first and a repeated code be added to the
                                // total the same way.
                                mapItens.put(args[IDX_CODIGO], BigDecimalUtil.ZERO);
                            }

                            mapItens.put(args[IDX_CODIGO], BigDecimalUtil.add(mapItens.get(args[IDX_CODIGO]), BigDecimalUtil.currency(new BigDecimal(args[IDX_QUANTIDADE]))));
                        }
                    }
                    flag++;
                }

                // The map is returned only when msg holds no messages. Otherwise the messages go
                // to ValidationUtil.trataMensagens and null is returned.
                if (NullUtil.isEmpty(msg.getMensagens()) && (msg.getMensagens().size() <= 0)) {
                    return mapItens;
                }
                ValidationUtil.trataMensagens(msg);
                return null;
            } catch (IOException e) {
                logger.debug("Erro na leitura do arquivo coletor.");
                getMessageService().exception(e);
            } finally {
                // This runs also when a ValidationException leaves the loop, so the reader is
                // closed and the alerts and errors are cleared on every exit. A failure while
                // closing, including a reader that was never opened, is reported through the
                // message service.
                try {
                    bufferReader.close();
                    msg.getAlertas().clear();
                    msg.getErros().clear();
                } catch (Exception e) {
                    logger.debug("Erro ao fechar o buffer de leita do arquivo do arquivo coletor.");
                    getMessageService().exception(e);
                }
            }
        }

        return null;
    }

    /**
     * Each distinct code is resolved in this order: active item references, then product parts; a
     * code matching neither counts as nonexistent. Quantities are summed per Item and per
     * ParteProduto, so references A with 2 and B with 3 of one item end as a single entry of 5.
     * Grade products skip this grouping and get one ItemInventario per code. Any exception inside
     * the try goes to the message service and leaves the return value null.
     */
    private DadosInventarioArquivoProcessado processaItens(Map<String, BigDecimal> mapItens, ListaMensagens msg) {
        DadosInventarioArquivoProcessado retorno = null;
        Map<Item, BigDecimal> mapaItensAgrupados = new HashMap<>();
        Map<ParteProduto, BigDecimal> mapaPartesAgrupadas = new HashMap<>();

        Collection<ItemInventario> itensInventario = new ArrayList<>();
        Collection<String> referenciasInexistentes = new ArrayList<>();
        List<Item> itensReferenciasConflitantes = new ArrayList<>();

        Collection<String> chavesReferenciasConflitantes = new ArrayList<>();

        try {

            if (mapItens != null && !mapItens.isEmpty() && mapItens.size() > 0) {
                Set<String> chaves = NullUtil.setNotNull(mapItens.keySet());
                if (!NullUtil.isEmpty(chaves)) {
                    for (String chave : chaves) {
                        ItemInventario itemInventario;

                        BigDecimal quantidade = BigDecimalUtil.quantity(0);
                        // Active references for the code decide whether it names an item. An empty
                        // result sends the code on to the part lookup below.
                        List<RetornoLookupReferencia> produtos = getItemBO().listaCodigoReferenciaAtivos(chave, 1000, true);

                        if (!NullUtil.isEmpty(produtos) && produtos.size() > 0) {
                            // The code is taken as a single item only when every reference found
                            // carries the same item code. Otherwise it is handled as a conflict in
                            // the else branch.
                            if (verificaItemReferencia(produtos)) {
                                Item item = getItemBO().buscaPeloCodigo(produtos.iterator().next().getCodigo());
                                // contemReferencia returns false for an item that could not be
                                // loaded, after recording the code, so nothing is added for that
                                // item.
                                if (contemReferencia(item, chave, produtos.iterator().next().getTipo(), mapItens.get(chave), msg, itensReferenciasConflitantes, referenciasInexistentes)) {
                                    // The item is reloaded and initialized here so that its fields
                                    // can be read in the steps below.
                                    verificaItem(item);
                                    if ((item instanceof Produto) && (((Produto) item).getUsaGrade())) {
                                        itemInventario = new ItemInventario();
                                        // A grade product is resolved through the grade
                                        // relationship of this exact code. When none exists, the
                                        // code is dropped with no message and no list entry.
                                        RelacionamentoGrade relacionamento = getRelacionamentoGradeBO().buscaPorReferencia(chave);
                                        if (relacionamento != null) {
                                            Item newItem = new Item();
                                            newItem = relacionamento.getProduto();
                                            itemInventario.setRelacionamentoGrade(relacionamento);
                                            itemInventario.setItem(newItem);
                                            itemInventario.setUnidade(newItem.getUnidade().getUnidade());
                                            quantidade = quantidade.add(BigDecimalUtil.quantity(mapItens.get(chave)));
                                            // setScale(2) without a rounding mode throws
                                            // ArithmeticException if digits would be lost. Such a
                                            // failure ends in the catch below.
                                            itemInventario.setQuantidade(quantidade.setScale(2));
                                            itensInventario.add(itemInventario);
                                        }
                                    } else {
                                        quantidade = quantidade.add(BigDecimalUtil.quantity(mapItens.get(chave)));
                                        // Totals from earlier codes that resolved to the same Item
                                        // are added on. This relies on Item's equals and hashCode
                                        // for the map key.
                                        if (mapaItensAgrupados.containsKey(item)) {
                                            quantidade = quantidade.add(mapaItensAgrupados.get(item));
                                        }
                                        mapaItensAgrupados.put(item, quantidade.setScale(2));
                                    }
                                }
                            } else {
                                // Reached when the references point to different item codes. Under
                                // a license listing the "JDT" system this becomes an error in msg;
                                // otherwise the code goes into the conflicting-keys collection of
                                // the result.
                                if (!NullUtil.isEmpty(produtos)) {
                                    if (getAcessoService().getLicencaUso().getSistemas().containsKey("JDT")) {
                                        msg.adicionarErro("Existe mais de um produto com essa referência (" + chave + ").");
                                    } else {
                                        chavesReferenciasConflitantes.add(chave);
                                    }
                                }
                            }
                            // Codes that matched any reference never reach the part lookup,
                            // whatever the outcome above.
                            continue;
                        }

                        // Codes without item references are tried as product parts. A part's total
                        // includes the quantities already grouped under it.
                        ParteProduto parte = getParteProdutoBO().buscaParteProduto(chave);
                        if (parte != null) {
                            quantidade = quantidade.add(BigDecimalUtil.quantity(mapaPartesAgrupadas.get(parte)));
                            quantidade = quantidade.add(BigDecimalUtil.quantity(mapItens.get(chave)));
                            mapaPartesAgrupadas.put(parte, quantidade.setScale(2));
                        } else {
                            // Codes that match neither a reference nor a part are reported back in
                            // the nonexistent list.
                            referenciasInexistentes.add(chave);
                        }
                    }
                }
            }

            // The grade items built above are passed in, so criaItensInventario appends the
            // grouped items to the same collection.
            Collection<ItemInventario> itensCriados = criaItensInventario(mapaItensAgrupados, itensInventario, msg);
            // Messages gathered during lookup and item creation are handed to
            // ValidationUtil.trataMensagens before the result object is built.
            if (!NullUtil.isEmpty(msg.getMensagens()) || (msg.getMensagens().size() > 0)) {
                ValidationUtil.trataMensagens(msg);
            }

            // The result is built only when every step above succeeded. referenciasConflistantes
            // holds grade products that were found by a non-grade reference.
            retorno = new DadosInventarioArquivoProcessado();
            retorno.setItensInventario(itensCriados);
            retorno.setPartesProduto(criaItensParte(mapaPartesAgrupadas));
            retorno.setReferenciasInexistentes(referenciasInexistentes);
            retorno.setReferenciasConflistantes(itensReferenciasConflitantes);
            retorno.setReferenciasChavesConflitantes(chavesReferenciasConflitantes);
        } catch (Exception e) {
            getMessageService().exception(e);
        } finally {
            // Alerts and errors are cleared whether or not the method succeeded, so msg carries
            // none of them out of it.
            msg.getAlertas().clear();
            msg.getErros().clear();
        }

        return retorno;
    }

    /**
     * Appends one ItemInventario per grouped item to itensInventario, using the item's default
     * unit and its first grade relationship. Items that fail itemValido are skipped, and their
     * error stays in msg. A null msg is replaced by a local list, whose messages the caller does
     * not see.
     */
    private Collection<ItemInventario> criaItensInventario(Map<Item, BigDecimal> mapaItensAgrupados, Collection<ItemInventario> itensInventario, ListaMensagens msg) {
        itensInventario = NullUtil.collectionNotNull(itensInventario);
        msg = msg != null ? msg : new ListaMensagens();

        if ((mapaItensAgrupados != null) && (mapaItensAgrupados.size() > 0)) {
            for (Map.Entry<Item, BigDecimal> entry : mapaItensAgrupados.entrySet()) {
                Item item = entry.getKey();
                BigDecimal qtde = NullUtil.bigDecimalNotNull(entry.getValue());
                // PersistentUtil.isNull decides whether the key counts as absent. Such entries are
                // skipped without a message.
                if (!PersistentUtil.isNull(item)) {

                    if (!itemValido(item, msg)) {
                        continue;
                    }

                    ItemInventario itemInventario = new ItemInventario();
                    itemInventario.setItem(item);
                    itemInventario.setUnidade(item.getUnidade().getUnidade());
                    // gradePadrao returns null for an item that is not a Produto, so plain items
                    // carry no grade relationship.
                    itemInventario.setRelacionamentoGrade(gradePadrao(item));
                    itemInventario.setQuantidade(qtde.setScale(2));
                    itensInventario.add(itemInventario);
                }
            }
        } else {
            return itensInventario;
        }
        return itensInventario;
    }

    /**
     * Builds one ParteProdutoInventario per grouped part, with its total scaled to two decimals. A
     * null or empty map gives an empty collection.
     */
    private Collection<ParteProdutoInventario> criaItensParte(Map<ParteProduto, BigDecimal> mapaPartesAgrupadas) {
        Collection<ParteProdutoInventario> partesProduto = new ArrayList<>();
        if ((mapaPartesAgrupadas != null) && (mapaPartesAgrupadas.size() > 0)) {
            for (Map.Entry<ParteProduto, BigDecimal> entry : mapaPartesAgrupadas.entrySet()) {
                ParteProdutoInventario parteProdutoInventario = new ParteProdutoInventario();
                parteProdutoInventario.setParteProduto(entry.getKey());
                parteProdutoInventario.setQuantidade(NullUtil.bigDecimalNotNull(entry.getValue()).setScale(2));
                partesProduto.add(parteProdutoInventario);
            }
        } else {
            return partesProduto;
        }

        return partesProduto;
    }

    /**
     * Returns true only for a non-empty list in which every entry has the codigo of the first. For
     * example, codes [10, 10] give true, [10, 11] give false, and an empty or null list gives
     * false. The loop stops at the first mismatch.
     */
    public Boolean verificaItemReferencia(List<RetornoLookupReferencia> produtos) {
        Boolean isMesmoProduto = false;
        produtos = NullUtil.listNotNull(produtos);
        if (NullUtil.isEmpty(produtos) || (produtos.size() <= 0)) {
            return isMesmoProduto;
        }
        // todas as referencias encontradas devem apontar para o mesmo codigo de item
        RetornoLookupReferencia item = produtos.iterator().next();
        for (RetornoLookupReferencia ret : produtos) {
            if (item.getCodigo().equals(ret.getCodigo())) {
                isMesmoProduto = true;
            } else {
                isMesmoProduto = false;
                break;
            }
        }

        return isMesmoProduto;
    }

    /**
     * Reloads the item through the BO and initializes the loaded instance for display.
     */
    private void buscaItem(Item item) {
        item = getItemBO().busca(item);
        getItemBO().inicializaParaExibicao(item);
    }

    /**
     * The item is reloaded before the BO is asked whether it controls serials.
     */
    private boolean usaSeriais(Item item) {
        buscaItem(item);
        return getItemBO().usaSeriais(item);
    }

    /**
     * Items without an id are skipped. A Hibernate proxy is unwrapped first; if it cannot be
     * initialized outside its session, the lookup is retried with the item as it stands.
     */
    public void verificaItem(Item item) {
        if (item == null || item.getId() == null) {
            return;
        }

        try {
            if (PersistentUtil.isProxy(item)) {
                item = PersistentUtil.deproxy(item, Item.class);
            }
            buscaItem(item);
        } catch (LazyInitializationException e) {
            buscaItem(item);
        }
    }

    /**
     * An inactive item records an error and is skipped. An item that controls serials goes through
     * ValidationDSL. A missing default unit is recorded as an error and the item is skipped.
     */
    private Boolean itemValido(Item item, ListaMensagens msg) {
        if (!item.getAtivo()) { //verifica itens desativados
            msg.adicionarErro("O item (" + item.getCodigo() + " - " + item.getDescricao() + ") está desativado, por isso o mesmo não poderá ser movimentado.");
            return false;
        }
        // The serial check comes first, so the unit check below applies only to items without
        // serial control. A serial item yields true if the ValidationDSL call returns.
        if (usaSeriais(item)) { // verifica se o item controla serie
            new ValidationDSL()
                    .erro("A importação de arquivo de coletor não suporta itens que controlam série.")
                    .valida();
        } else if (item.getUnidade() == null || item.getUnidade().getUnidade() == null || item.getUnidade().getUnidade().getId() == null) { // unidade padrao nao configurada
            msg.adicionarErro("A unidade padrão do item (" + item.getCodigo() + ") não esta configurada.");
            return false;
        }

        return true;
    }

    /**
     * The message cites only the line number; linha and separador are not used in it.
     */
    private void registraMensagemSeparador(String linha, String separador, Integer flag, ListaMensagens msg) {
        msg.adicionarErro("O separador não foi encontrado na linha " + flag + "ª do arquivo.");
    }

    /**
     * This is a plain substring test, so the separator may sit anywhere in the line, including at
     * either end. The caller checks the ends separately.
     */
    private boolean contemSeparador(String linha, String separador, Integer flag) {
        if (!linha.contains(separador)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true for any item with an id, even when its reference is reported as a conflict. For
     * a null item or one without an id it returns false and records the code as missing. Under the
     * "JDT" license system both cases become messages in msg; otherwise they go into the caller's
     * lists.
     */
    private boolean contemReferencia(Item item, String chave, TipoReferenciaItemEstoque tipo, BigDecimal quantidade, ListaMensagens msg, List<Item> itensRefConflitantes, Collection<String> referenciasInexistentes) {

        PersistentUtil.inicializa(item);

        if ((item != null) && ((item == null) || (item.getId() != null))) {
            if (item instanceof Produto) {
                if (((Produto) item).getUsaGrade()) {
                    if (!tipo.equals(TipoReferenciaItemEstoque.REFERENCIA_GRADE)) {
                        // Turns the enum name into readable text: a name of REFERENCIA_ plus a
                        // suffix keeps only the suffix in lower case, and a result of "referencia"
                        // is shown as "principal".
                        String tipoReferencia = tipo.toString().replace("REFERENCIA_", "").toLowerCase();
                        if (tipoReferencia.equals("referencia")) {
                            tipoReferencia = "principal";
                        }

                        if (getAcessoService().getLicencaUso().getSistemas().containsKey("JDT")) {
                            msg.adicionarAlerta("Foi encontrado o produto de referência " + '"' + tipoReferencia + '"' + " " + chave + " com quantidade " + quantidade.toString() + " no arquivo, no entanto este produto controla grade. É recomendável que o cadastro deste produto seja corrigido e que esta referência seja gravada como uma grade.");
                        } else {
                            itensRefConflitantes.add(item);
                        }
                    }

                }
            }
            return true;
        } else {
            if (getAcessoService().getLicencaUso().getSistemas().containsKey("JDT")) {
                msg.adicionarErro("Não foi encontrado nenhum item no sistema com essa referência (" + chave + ").");
            } else {
                referenciasInexistentes.add(chave);
            }
            return false;
        }
    }

    /**
     * Trims each column in place, passing null entries through NullUtil.stringNotNull first.
     */
    private void retiraEspacos(String[] args) {
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                args[i] = NullUtil.stringNotNull(args[i]).trim();
            }
        }
    }

    /**
     * The default grade is the first relationship in the product's collection, reloaded through
     * the BO. Items that are not products get null.
     */
    private RelacionamentoGrade gradePadrao(Item item) {
        if (!(item instanceof Produto)) {
            return null;
        }
        RelacionamentoGrade relacionamento = CollectionUtil.primeiro(((Produto) item).getRelacionamentosGrade());
        relacionamento = getRelacionamentoGradeBO().busca(relacionamento);

        return relacionamento;
    }

    private void validaLinha(String[] linha, int identificacao) {

        try {
            if (linha == null) {
                throw new LinhaException("Não foi possível ler os dados da linha.");
            }
            if (linha.length < 2) {
                throw new LinhaException("A quantidade de colunas está incorreta.");
            }
            if (!linha[IDX_QUANTIDADE].matches("\\d+(\\.\\d+)?")) {
                throw new LinhaException("A coluna quantidade não apresenta um valor numérico.");
            }
        } catch (LinhaException e) {
            throw new ValidationException(MessageFormat.format("Falha de integridade na {0}ª linha: {1}", identificacao, e.getMessage()));
        } catch (Exception e) {
            throw new ValidationException("Linha " + identificacao, e);
        }
    }

    /**
     * Does nothing unless there are unknown codes. Otherwise it writes an .xls sheet to the
     * current JSF response, with a header in row 0 and one code per following row in the
     * collection's iteration order. responseComplete then stops JSF from rendering a page after
     * the download. An IOException is only printed.
     */
    public void imprimeReferenciasNaoEncontradas(DadosInventarioArquivoProcessado dados) {
        if ((dados != null) && (dados.getReferenciasInexistentes() != null) && (!dados.getReferenciasInexistentes().isEmpty())) {
            try {
                FacesContext context = FacesContext.getCurrentInstance();
                HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();

                response.setContentType("application/ms-excel");
                response.setHeader("Content-Disposition", "attachment; filename=ReferenciasNaoEncontradas.xls");

                HSSFWorkbook wb = new HSSFWorkbook();
                HSSFSheet sheet = wb.createSheet("referencias");

                HSSFRow row = sheet.createRow(0);

                HSSFCell cell = row.createCell(0);
                cell.setCellValue("REFERÊNCIAS NÃO ENCONTRADAS");

                Collection<String> chaves = dados.getReferenciasInexistentes();
                int i = 0;
                for (String chave : chaves) {
                    i++;
                    HSSFRow rowChave = sheet.createRow(i);

                    HSSFCell cellChave = rowChave.createCell(0);
                    cellChave.setCellValue(chave);
                }

                // The workbook is written to memory first, and the bytes are then copied to the
                // response stream.
                ByteArrayOutputStream outByteStream = new ByteArrayOutputStream();
                wb.write(outByteStream);
                byte[] outArray = outByteStream.toByteArray();
                OutputStream outStream = response.getOutputStream();
                outStream.write(outArray);

                outStream.flush();
                outStream.close();
                context.responseComplete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the expected line-format failures inside validaLinha so they can be told apart from
     * unexpected ones.
     */
    private class LinhaException extends RuntimeException {

        private static final long serialVersionUID = 3648018830897091901L;

        public LinhaException(String erro) {
            super(erro);
        }
    }

    /**
     * Throws ConfigurationException instead of returning null when no BO was injected.
     */
    public ItemBO<Item> getItemBO() {
        if (this.itemBO == null) {
            throw new ConfigurationException("BO de item não configurado");
        }
        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    public MessageService getMessageService() {
        if (this.messageService == null) {
            throw new ConfigurationException("Serviço de mensagens não configurado.");
        }
        return messageService;
    }

    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }

    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if (this.relacionamentoGradeBO == null) {
            throw new ConfigurationException("BO de relacionamento de grade não configurado");
        }
        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

    public ParteProdutoBO<ParteProduto> getParteProdutoBO() {
        if (parteProdutoBO == null) {
            throw new ConfigurationException("BO de parte produto não configurado.");
        }
        return parteProdutoBO;
    }

    public void setParteProdutoBO(ParteProdutoBO<ParteProduto> parteProdutoBO) {
        this.parteProdutoBO = parteProdutoBO;
    }

    /**
     * Also used for the usage license, whose system map decides whether reference problems become
     * messages or list entries.
     */
    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("O bean do spring Acesso Service não foi configurado corretamente.");
        }
        return acessoService;
    }

    /**
     * @param acessoService the acessoService to set
     */
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
