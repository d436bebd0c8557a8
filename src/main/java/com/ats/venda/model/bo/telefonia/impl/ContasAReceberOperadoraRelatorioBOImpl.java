/*
 * Builds the rows of the operator receivables report. Raw rows from the report DAO get the
 * customer document, handset name, IMEI and formatted phone written into their calculated columns.
 * Each row is then expanded into one copy per verba, carrying the expected amount computed by
 * VerbaTelefoniaService and the amount received on the contract, before the DAO groups, sorts and
 * finishes the rows. AcessoColunas resolves column positions once, so every step reads and writes
 * rows by index. The verba service and telephony group parameters are injected through setters and
 * must be set before the report runs.
 */
package com.ats.venda.model.bo.telefonia.impl;

import com.ats.basico.config.parameter.ParametroGruposTelefonia;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.operadora.model.pojo.VerbaTelefonia;
import com.ats.relatorio.model.bo.impl.RelatorioBOImpl;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.bo.telefonia.ContasAReceberOperadoraRelatorioBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.filtro.ContasAReceberOperadoraFilter;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.model.pojo.telefonia.TelefoneHabilitado;
import com.ats.venda.model.pojo.telefonia.VerbaTelefoniaReceber;
import com.ats.verba.model.pojo.consulta.ValorVerbaTelefonia;
import com.ats.verba.service.VerbaTelefoniaService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * @see ContasAReceberOperadoraRelatorioBO
 */
public class ContasAReceberOperadoraRelatorioBOImpl<Pojo extends Relatorio, Filtro extends ContasAReceberOperadoraFilter>
        extends RelatorioBOImpl<Pojo, Filtro> implements ContasAReceberOperadoraRelatorioBO<Pojo, Filtro> {

    private static final long serialVersionUID = 263738927506100649L;

    private static final Logger logger = Logger.getLogger(ContasAReceberOperadoraRelatorioBOImpl.class);

    private VerbaTelefoniaService verbaTelefoniaService;

    private ParametroGruposTelefonia parametroGruposTelefonia;

    @Override
    public Collection<Object[]> listaDadosRelatorio(Pojo rel, Filtro filtro) {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em listaDadosRelatorio(" + rel + ", " + filtro + ")");
        }

        preprocessaParametros(rel.getFiltro(), filtro);

        validaFiltro(rel, filtro);

        Collection<Object[]> dados = getRelatorioDao().listaDadosBrutosRelatorio(rel, filtro);
        // The DAO result is copied into an ArrayList so the steps below work on an indexable list
        // owned by this method.
        List<Object[]> dadosBrutos = new ArrayList<Object[]>(dados);

        AcessoColunas colunas = mapeiaColunas(rel, filtro);

        // Calculated columns are filled first so that every row copy made by processaValoresVerbas
        // carries them. Grouping and ordering run after the expansion so they see the verba
        // columns.
        dadosBrutos = processaCamposCalculados(rel, filtro, colunas, dadosBrutos);
        dadosBrutos = processaValoresVerbas(rel, filtro, colunas, dadosBrutos);

        dadosBrutos = getRelatorioDao().agrupaDadosRelatorio(rel, filtro, dadosBrutos);

        dadosBrutos = getRelatorioDao().ordenaDadosRelatorio(rel, filtro, dadosBrutos);

        return getRelatorioDao().processaDadosRelatorio(rel, filtro, dadosBrutos);
    }

    private AcessoColunas mapeiaColunas(Pojo rel, Filtro filtro) {
        // Resolves each report field name to its position in a raw row; AcessoColunas then turns
        // the names it needs into fixed indexes.
        Map<String, Integer> mapa = getRelatorioDao().montaMapeamentoCamposConsulta(new ArrayList<>(rel.getCampos()),
                rel.getNomeHQL(), filtro, -1L);
        return new AcessoColunas(mapa);
    }

    private List<Object[]> processaCamposCalculados(Pojo rel, Filtro filtro, AcessoColunas colunas,
            List<Object[]> dadosBrutos) {
        // Rows are modified in place, and the same list is returned.
        for (Object[] linha : dadosBrutos) {
            Pedido pedido = colunas.getPedido(linha);
            TelefoneHabilitado telefoneHabilitado = colunas.getTelefoneHabilitado(linha);

            Pessoa pessoa = pedido.getPessoa();
            String cpf = buscaCgcCpf(pessoa);
            colunas.setCpfCliente(linha, cpf);

            PedidoItemTelefonia pedidoItem = buscaItemPrincipal(telefoneHabilitado);
            if (pedidoItem != null) {
                colunas.setNomeAparelho(linha, pedidoItem.getItem().getDescricao());
                if (!NullUtil.isEmpty(pedidoItem.getSeriaisPedido())) {
                    // Only the first serial yielded by the item's serial collection is shown, so
                    // with several serials the choice depends on that collection's iteration
                    // order.
                    colunas.setImei(linha, pedidoItem.getSeriaisPedido().iterator().next().getSerial());
                }
            }

            String fone = formataTelefone(telefoneHabilitado);
            colunas.setFone(linha, fone);
        }
        return dadosBrutos;
    }

    /**
     * Returns the CPF for an individual and the CNPJ for a company, in the same column; any other
     * person type leaves the column null.
     */
    private String buscaCgcCpf(Pessoa pessoa) {
        String cpf = null;

        if (pessoa.getTipoPessoa() instanceof Fisica) {
            cpf = ((Fisica) pessoa.getTipoPessoa()).getCpf();
        } else if (pessoa.getTipoPessoa() instanceof Juridica) {
            cpf = ((Juridica) pessoa.getTipoPessoa()).getCnpj();
        }

        return cpf;
    }

    /**
     * Picks the item shown as the line's device. Each item is classed by its stock group in the
     * order celular, chip, modem, and anything else counts as outros, so a group listed both as
     * celular and chip counts as celular. Within a class the last item seen wins. The winner is
     * taken by priority celular, modem, chip, outros. Example: items [chip A, celular B, chip C]
     * give itemChip = C and itemCelular = B, and B is returned. A line with no items returns null.
     */
    private PedidoItemTelefonia buscaItemPrincipal(TelefoneHabilitado telefoneHabilitado) {
        // The parameter lists are null-guarded so that contains() works even when a group list is
        // not configured.
        Collection<Grupo> gruposCelular = NullUtil.collectionNotNull(getParametroGruposTelefonia().getGruposCelular());
        Collection<Grupo> gruposChip = NullUtil.collectionNotNull(getParametroGruposTelefonia().getGruposChip());
        Collection<Grupo> gruposModem = NullUtil.collectionNotNull(getParametroGruposTelefonia().getGruposModem());

        PedidoItemTelefonia itemCelular = null;
        PedidoItemTelefonia itemChip = null;
        PedidoItemTelefonia itemModem = null;
        PedidoItemTelefonia itemOutros = null;

        for (PedidoItemTelefonia pedidoItem : telefoneHabilitado.getItens()) {
            Item item = pedidoItem.getItem();
            Grupo grupo = item.getGrupo();
            if (gruposCelular.contains(grupo)) {
                itemCelular = pedidoItem;
                continue;
            }
            if (gruposChip.contains(grupo)) {
                itemChip = pedidoItem;
                continue;
            }
            if (gruposModem.contains(grupo)) {
                itemModem = pedidoItem;
                continue;
            }
            itemOutros = pedidoItem;
        }

        PedidoItemTelefonia pedidoItem = itemCelular;
        if (pedidoItem == null) {
            pedidoItem = itemModem;
        }
        if (pedidoItem == null) {
            pedidoItem = itemChip;
        }
        if (pedidoItem == null) {
            pedidoItem = itemOutros;
        }

        return pedidoItem;
    }

    /**
     * The DDD is wrapped in parentheses with no space, and omitted when empty. Example: DDD "11"
     * and fone "99998888" give "(11)99998888".
     */
    private String formataTelefone(TelefoneHabilitado telefoneHabilitado) {
        StringBuilder numeroTelefone = new StringBuilder();
        if (!NullUtil.isEmpty(telefoneHabilitado.getTelefone().getDdd())) {
            numeroTelefone.append('(').append(telefoneHabilitado.getTelefone().getDdd()).append(')');
        }
        numeroTelefone.append(telefoneHabilitado.getTelefone().getFone());
        return numeroTelefone.toString();
    }

    /**
     * Replaces each row with one copy per verba found for its line and returns a new list. A row
     * with neither an expected nor a received verba is dropped from the report.
     */
    private List<Object[]> processaValoresVerbas(Pojo rel, Filtro filtro, AcessoColunas colunas, List<Object[]> dadosBrutos) {
        List<Object[]> retorno = new ArrayList<Object[]>();

        // Collecting distinct orders lets the verba service run once for all rows. Deduplication
        // depends on Pedido's equals and hashCode.
        Set<Pedido> pedidos = new HashSet<Pedido>();
        for (Object[] linha : dadosBrutos) {
            Pedido pedido = colunas.getPedido(linha);
            pedidos.add(pedido);
        }

        Collection<ValorVerbaTelefonia> valoresVerbas = NullUtil.collectionNotNull(getVerbaTelefoniaService().calculaVerbas(pedidos));
        // Indexes the calculated verbas by line so each row below can find its expected values
        // without rescanning the whole result.
        Map<TelefoneHabilitado, Collection<ValorVerbaTelefonia>> mapaVerbas = new HashMap<TelefoneHabilitado, Collection<ValorVerbaTelefonia>>();
        for (ValorVerbaTelefonia valorVerba : valoresVerbas) {
            TelefoneHabilitado telefoneHabilitado = valorVerba.getTelefoneHabilitado();

            Collection<ValorVerbaTelefonia> valores = mapaVerbas.get(telefoneHabilitado);
            if (valores == null) {
                valores = new ArrayList<ValorVerbaTelefonia>();
                mapaVerbas.put(telefoneHabilitado, valores);
            }
            valores.add(valorVerba);
        }

        for (Object[] linha : dadosBrutos) {
            TelefoneHabilitado telefoneHabilitado = colunas.getTelefoneHabilitado(linha);

            // Expected and received amounts for the same verba are merged into one entry. Example:
            // expected V1 10.0 and 5.0, received V1 12.0 and V2 3.0 give V1 (15.0, 12.0) and V2
            // (0.0, 3.0), which become two rows.
            Map<VerbaTelefonia, EsperadoRecebido> mapaValores = new HashMap<VerbaTelefonia, EsperadoRecebido>();

            Collection<ValorVerbaTelefonia> valores = mapaVerbas.get(telefoneHabilitado);
            if (!NullUtil.isEmpty(valores)) {
                for (ValorVerbaTelefonia valorVerba : valores) {
                    acumulaEsperadoRecebido(mapaValores, valorVerba.getVerba(), valorVerba.getValor(), 0.0);
                }
            }

            Collection<VerbaTelefoniaReceber> verbasRecebidas = telefoneHabilitado.getContrato().getVerbasTelefoniaReceber();
            if (!NullUtil.isEmpty(verbasRecebidas)) {
                for (VerbaTelefoniaReceber valorVerba : verbasRecebidas) {
                    acumulaEsperadoRecebido(mapaValores, valorVerba.getVerbaTelefonia(), 0.0, valorVerba.getValorRecebido());
                }
            }

            if (!mapaValores.isEmpty()) {
                for (EsperadoRecebido er : mapaValores.values()) {
                    // Arrays.copyOf is a shallow copy, so the copies share the row's objects but
                    // can hold different verba columns. Their order follows HashMap iteration, and
                    // ordenaDadosRelatorio sets the final order later.
                    Object[] novaLinha = Arrays.copyOf(linha, linha.length);
                    colunas.setVerba(novaLinha, er.getVerba());
                    colunas.setValorEsperado(novaLinha, er.getEsperado());
                    colunas.setValorRecebido(novaLinha, er.getRecebido());
                    retorno.add(novaLinha);
                }
            }
        }

        return retorno;
    }

    /**
     * Adds the amounts to the verba's running totals, creating a zeroed entry on first sight. Both
     * amounts are unboxed, so they must be non-null.
     */
    private void acumulaEsperadoRecebido(Map<VerbaTelefonia, EsperadoRecebido> mapaValores, VerbaTelefonia verba,
            Double valorEsperado, Double valorRecebido) {
        EsperadoRecebido er = mapaValores.get(verba);
        if (er == null) {
            er = new EsperadoRecebido();
            er.setVerba(verba);
            mapaValores.put(verba, er);
        }
        er.setEsperado(er.getEsperado() + valorEsperado);
        er.setRecebido(er.getRecebido() + valorRecebido);
    }

    /**
     * Fails with ConfigurationException at first use when no service was injected, rather than at
     * construction.
     */
    public VerbaTelefoniaService getVerbaTelefoniaService() {
        if (verbaTelefoniaService == null) {
            throw new ConfigurationException("Serviço de cálculo de verbas não configurado.");
        }
        return verbaTelefoniaService;
    }

    public void setVerbaTelefoniaService(VerbaTelefoniaService verbaTelefoniaService) {
        this.verbaTelefoniaService = verbaTelefoniaService;
    }

    /**
     * Same lazy check as the verba service: a missing injection surfaces only when
     * buscaItemPrincipal first needs the groups.
     */
    public ParametroGruposTelefonia getParametroGruposTelefonia() {
        if (parametroGruposTelefonia == null) {
            throw new ConfigurationException("Parâmetros de grupos de telefonia não informados.");
        }
        return parametroGruposTelefonia;
    }

    public void setParametroGruposTelefonia(ParametroGruposTelefonia parametroGruposTelefonia) {
        this.parametroGruposTelefonia = parametroGruposTelefonia;
    }

    /**
     * Métodos para acesso direto a cada coluna de campo calculado no relatório.
     */
    protected static class AcessoColunas {
        private int colCabecalhoPedido;
        private int colTelefoneHabilitado;

        private int colVazio;

        private int colNomeCliente;
        private int colCpfCliente;
        private int colData;

        private int colCodigoPedido;
        private int colNomeAparelho;
        private int colImei;
        private int colOperacao;
        private int colContrato;
        private int colFone;
        private int colPlano;
        private int colCodigoVerba;
        private int colNomeVerba;
        private int colValorEsperadoVerba;
        private int colValorRecebidoVerba;

        public AcessoColunas(Map<String, Integer> mapa) {
            // Each lookup is unboxed into an int, so a field name absent from the mapping throws
            // NullPointerException here. The report definition must therefore declare every one of
            // these fields.
            this.colCabecalhoPedido = mapa.get("cabecalhoPedido");
            this.colTelefoneHabilitado = mapa.get("telefoneHabilitado");

            this.colVazio = mapa.get("vazio");

            this.colNomeCliente = mapa.get("nomeCliente");
            this.colCpfCliente = mapa.get("cpfCliente");
            this.colData = mapa.get("data");

            this.colCodigoPedido = mapa.get("codigoPedido");
            this.colNomeAparelho = mapa.get("nomeAparelho");
            this.colImei = mapa.get("imei");
            this.colOperacao = mapa.get("operacao");
            this.colContrato = mapa.get("contrato");
            this.colFone = mapa.get("fone");
            this.colPlano = mapa.get("plano");
            this.colCodigoVerba = mapa.get("codigoVerba");
            this.colNomeVerba = mapa.get("nomeVerba");
            this.colValorEsperadoVerba = mapa.get("valorEsperadoVerba");
            this.colValorRecebidoVerba = mapa.get("valorRecebidoVerba");
        }

        public Pedido getPedido(Object[] linha) {
            return (Pedido) linha[this.colCabecalhoPedido];
        }

        public TelefoneHabilitado getTelefoneHabilitado(Object[] linha) {
            return (TelefoneHabilitado) linha[this.colTelefoneHabilitado];
        }

        public void setCpfCliente(Object[] linha, String cpf) {
            linha[this.colCpfCliente] = cpf;
        }

        public void setNomeAparelho(Object[] linha, String nome) {
            linha[this.colNomeAparelho] = nome;
        }

        public void setImei(Object[] linha, String imei) {
            linha[this.colImei] = imei;
        }

        public void setOperacao(Object[] linha, String operacao) {
            linha[this.colOperacao] = operacao;
        }

        public void setFone(Object[] linha, String fone) {
            linha[this.colFone] = fone;
        }

        public void setVerba(Object[] linha, VerbaTelefonia verba) {
            // One verba fills two columns, its code and its name.
            linha[this.colCodigoVerba] = verba.getCodigoVerba();
            linha[this.colNomeVerba] = verba.getNome();
        }

        public void setValorEsperado(Object[] linha, Double valor) {
            linha[this.colValorEsperadoVerba] = valor;
        }

        public void setValorRecebido(Object[] linha, Double valor) {
            linha[this.colValorRecebidoVerba] = valor;
        }

    }

    /**
     * Running expected and received totals for one verba on one line. Both totals start at 0.0,
     * the default for double, so accumulation needs no initialisation.
     */
    protected static class EsperadoRecebido {
        private VerbaTelefonia verba;
        private double esperado;
        private double recebido;

        public double getEsperado() {
            return esperado;
        }

        /**
         * @param esperado the esperado to set
         */
        public void setEsperado(double esperado) {
            this.esperado = esperado;
        }

        /**
         * @return the recebido
         */
        public double getRecebido() {
            return recebido;
        }

        /**
         * @param recebido the recebido to set
         */
        public void setRecebido(double recebido) {
            this.recebido = recebido;
        }

        /**
         * @return the verba
         */
        public VerbaTelefonia getVerba() {
            return verba;
        }

        /**
         * @param verba the verba to set
         */
        public void setVerba(VerbaTelefonia verba) {
            this.verba = verba;
        }

    }

}
