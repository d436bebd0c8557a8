/*
 * Fills the calculated "verba" columns of ABC curve query rows with summed telephony verba values.
 * It first loads the Pedido for each distinct order id found in the rows. It then asks
 * VerbaTelefoniaService to compute the verbas of all those orders and groups them by order item
 * id. Next it parses each "verba" field's parameter string into the verba codes for its column.
 * Finally it writes into every row, for each such column, the sum of that item's verbas whose code
 * is listed. Rows must hold Long ids at the "idPedido" and "idItemPedido" column indexes.
 */
package com.ats.venda.service.consulta.curvaabc.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.exception.ReportGenerationException;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.service.consulta.curvaabc.CurvaABCCampoCalculadoService;
import com.ats.verba.model.pojo.consulta.ValorVerbaTelefonia;
import com.ats.verba.service.VerbaTelefoniaService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CurvaABCCampoCalculadoServiceImpl<Filtro> implements CurvaABCCampoCalculadoService<Filtro> {

    /**
     * Injected through its setter; the getter throws ConfigurationException while this is still
     * null.
     */
    private PedidoBO<Pedido>         pedidoBO;
    private VerbaTelefoniaService    verbaTelefoniaService;

    @Override
    public void processaCamposCalculados(Map<String, String> camposCalculados, Map<String, Integer> mapaColunas, Filtro filtro,
            Collection<Object[]> dados) {
        // With no calculated fields nothing is loaded, and neither dependency is needed, so the
        // rows are returned untouched.
        if (camposCalculados.isEmpty()) {
            return;
        }
        // Primeiro precisamos buscar os pedidos de cada item
        Collection<Pedido> pedidos = buscaPedidos(mapaColunas, dados);
        // Agora calculamos as verbas e mapeamos por item do resultado
        Map<Long, Collection<ValorVerbaTelefonia>> mapaVerbas = mapeiaVerbas(pedidos);
        // Depois mapeamos quais colunas serão preenchidas com as verbas (e seus respectivos códigos)
        Map<Integer, Collection<Integer>> mapaColunaVerbas = mapeiaColunaVerbas(mapaColunas, camposCalculados);
        // Pronto, agora basta preencher as colunas
        preencheVerbas(mapaColunas, dados, mapaVerbas, mapaColunaVerbas);
    }

    /**
     * Looks up each row's verbas by its item id and overwrites every verba column with a double
     * total. Example: column 5 with codes [10, 20] and item verbas (10, 3.5), (30, 2.0) gets 3.5.
     */
    private void preencheVerbas(Map<String, Integer> mapaColunas, Collection<Object[]> dados,
            Map<Long, Collection<ValorVerbaTelefonia>> mapaVerbas, Map<Integer, Collection<Integer>> mapaColunaVerbas) {
        // The column map must contain "idItemPedido"; a missing key yields null, which fails when
        // it is unboxed to int.
        int idxIdItemPedido = mapaColunas.get("idItemPedido");
        for (Object[] reg : dados) {
            Long idItemPedido = (Long) reg[idxIdItemPedido];
            Collection<ValorVerbaTelefonia> verbas = mapaVerbas.get(idItemPedido);
            // Items with no entry in mapaVerbas are skipped, so their verba columns keep whatever
            // value the query put there.
            if (NullUtil.isEmpty(verbas)) {
                continue;
            }
            // Preenche todas as colunas de verba presentes nos dados
            for (Map.Entry<Integer, Collection<Integer>> en : mapaColunaVerbas.entrySet()) {
                Integer idx = en.getKey();
                Collection<Integer> codigos = en.getValue();
                // Totaliza todos os valores de verbas com o código especificado
                double valor = 0;
                for (ValorVerbaTelefonia verba : verbas) {
                    Integer codigoVerba = verba.getVerba().getCodigoVerba();
                    if (!codigos.contains(codigoVerba)) {
                        continue;
                    }
                    valor += NullUtil.doubleNotNull(verba.getValor());
                }
                // A column is written even when no code matched, so such an item gets 0.0 there
                // rather than the query value.
                reg[idx] = valor;
            }
        }
    }

    /**
     * Handles only keys starting with "verba"; other calculated fields are ignored here. Each such
     * key must also be a column in mapaColunas, or a ReportGenerationException is thrown. Its
     * value holds verba codes separated by single spaces, e.g. "10 20" becomes [10, 20] for that
     * column's index. A non-numeric token, or an empty one left by doubled spaces, makes parseInt
     * throw NumberFormatException.
     */
    private Map<Integer, Collection<Integer>> mapeiaColunaVerbas(Map<String, Integer> mapaColunas,
            Map<String, String> camposCalculados) {
        // Preenche o mapa de colunas de verbas
        Map<Integer, Collection<Integer>> mapaColunaVerbas = new HashMap<>();
        for (Map.Entry<String, String> en : camposCalculados.entrySet()) {
            String comando = en.getKey();
            String paramStr = en.getValue();

            if (comando.startsWith("verba")) {
                Integer idxColuna = mapaColunas.get(comando);
                if (idxColuna == null) {
                    throw new ReportGenerationException("Não foi encontrado o índice do campo " + comando);
                }
                // Cria a coleção de códigos de verbas daquela coluna
                String[] params = paramStr.trim().split(" ");
                Collection<Integer> codigos = new ArrayList<>();
                for (String param : params) {
                    codigos.add(Integer.parseInt(param));
                }
                mapaColunaVerbas.put(idxColuna, codigos);
            }
        }
        return mapaColunaVerbas;
    }

    /**
     * Verbas are computed in one call for all orders, then grouped by the id of their order item,
     * since one item can carry several verbas.
     */
    private Map<Long, Collection<ValorVerbaTelefonia>> mapeiaVerbas(Collection<Pedido> pedidos) {
        Collection<ValorVerbaTelefonia> verbas = getVerbaTelefoniaService().calculaVerbas(pedidos);

        // Preenche o mapa de verbas
        Map<Long, Collection<ValorVerbaTelefonia>> mapaVerbas = new HashMap<>();
        for (ValorVerbaTelefonia verba : verbas) {
            Long id = verba.getPedidoItem().getId();
            Collection<ValorVerbaTelefonia> verbasItem = mapaVerbas.get(id);
            if (verbasItem == null) {
                verbasItem = new ArrayList<>();
                mapaVerbas.put(id, verbasItem);
            }
            verbasItem.add(verba);
        }
        return mapaVerbas;
    }

    /**
     * Each distinct order id is fetched only once through the BO, using a Pedido that carries just
     * the id as the search key. Many rows of the same order therefore cost a single lookup. The
     * result is the value view of the id map.
     */
    private Collection<Pedido> buscaPedidos(Map<String, Integer> mapaColunas, Collection<Object[]> dados) {
        int idxIdPedido = mapaColunas.get("idPedido");
        Map<Long, Pedido> mapaPedidos = new HashMap<>();
        for (Object[] reg : dados) {
            Long idPedido = (Long) reg[idxIdPedido];
            if (!mapaPedidos.containsKey(idPedido)) {
                Pedido ped = new Pedido();
                ped.setId(idPedido);
                ped = getPedidoBO().busca(ped);
                mapaPedidos.put(idPedido, ped);
            }
        }
        return mapaPedidos.values();
    }

    /**
     * Fails fast with ConfigurationException when no BO was injected, instead of failing later
     * with a null dereference.
     */
    public PedidoBO<Pedido> getPedidoBO() {
        if (pedidoBO == null) {
            throw new ConfigurationException("BO de pedidos não informado.");
        }
        return pedidoBO;
    }

    public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
        this.pedidoBO = pedidoBO;
    }

    public VerbaTelefoniaService getVerbaTelefoniaService() {
        if (verbaTelefoniaService == null) {
            throw new ConfigurationException("Serviço de verbas de telefonia não informado.");
        }
        return verbaTelefoniaService;
    }

    public void setVerbaTelefoniaService(VerbaTelefoniaService verbaTelefoniaService) {
        this.verbaTelefoniaService = verbaTelefoniaService;
    }

}
