/*
 * Static helpers for orders. They classify an order as DAV, pre-sale or service order, and they
 * format, encode and decode DAV numbers. They also turn an order's telephony items into activation
 * records. The activation builder groups items by operation, plan, phone number and contract, and
 * setaSeriais fills the handset or chip serial of each group.
 */
package com.ats.venda.util;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.telefonia.enumeration.TipoPlano;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

import java.util.ArrayList;
import java.util.HashMap;

public class PedidoUtil {

    private PedidoUtil() {
    }

    /**
     * ECF export is decided by the pre-sale rule alone.
     */
    public static boolean isExportacaoECF(Pedido pedido) {
        return isPreVenda(pedido);
    }

    /**
     * An order counts as a DAV only when it is non-null and has a non-empty DAV number.
     */
    public static boolean isDAV(Pedido pedido) {
        if (pedido != null && !NullUtil.isEmpty(pedido.getNumeroDAV())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only Pedido instances can be a DAV, so any other document type returns false.
     */
    public static boolean isDAV(DoctoPedidoDevolucao pedido) {
        if (pedido instanceof Pedido && isDAV((Pedido) pedido)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isPreVenda(Pedido pedido) {
        if (pedido != null && !NullUtil.isEmpty(pedido.getNumeroPreVenda())) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOS(Pedido pedido) {
        if (pedido != null && pedido instanceof OrdemServico) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The code must be non-null, because toString is called on it.
     */
    public static String geraNumeroDAV8Digitos(Integer codigoDAV) {
        return geraNumeroDAV(codigoDAV.toString(), 8);
    }

    public static String geraNumeroDAV13Digitos(Integer codigoDAV) {
        return geraNumeroDAV(codigoDAV.toString(), 13);
    }

    /**
     * The text is parsed to a number and then formatted to the requested number of digits with
     * NumberUtil.strZero.
     */
    public static String geraNumeroDAV(String codigoDAV, Integer numeroDigitos) {
        return NumberUtil.strZero(NumberUtil.parseInt(codigoDAV), numeroDigitos);
    }

    public static String geraCodigoPedido(Integer codigoPedido) {
        // A null order code is treated as 0 before it is formatted to ten places.
        return NumberUtil.strZero(NullUtil.integerNotNull(codigoPedido), 10);
    }

    public static String codificaNumeroDAV(Pedido ped) {
        return codificaNumeroDAV(ped.getNumeroDAV(), ped.getCodigoPedido(), ped.getTipoPedido());
    }

    public static String codificaNumeroDAV(ConsultaFaturamentoPedidoAuxiliar aux) {
        return codificaNumeroDAV(aux.getNumeroDavPedido(), aux.getCodigoPedido(), aux.getTipoPedido());
    }

    /**
     * A stored DAV number is cut to its last 8 characters. Without one, the number is built from
     * the order type's digits followed by the code formatted to six places, and a null type or
     * code counts as 0.
     */
    public static String codificaNumeroDAV(String numeroDAV, Integer codigoPedido, Integer tipoPedido) {
        if (!NullUtil.isEmpty(numeroDAV)) {
            numeroDAV = StringUtil.ultimos(numeroDAV, 8);
        } else {
            Integer codigo = NullUtil.integerNotNull(codigoPedido);
            Integer tipo = NullUtil.integerNotNull(tipoPedido);
            numeroDAV = tipo + geraNumeroDAV(codigo.toString(), 6);
        }
        return numeroDAV;
    }

    /**
     * Null becomes an empty string. When the number starts with "00" it is returned whole;
     * otherwise the first two characters are dropped. For example, "12345678" has prefix "12", so
     * its last 6 characters "345678" are kept. Inputs of two characters or fewer keep 0
     * characters.
     */
    public static String decodificaNumeroDAV(String numeroDAV) {
        numeroDAV = NullUtil.stringNotNull(numeroDAV);
        String prefixo = prefixoDAV(numeroDAV);
        if (prefixo.equals("00")) {
            return numeroDAV;
        } else {
            int tamanho = StringUtil.tamanho(numeroDAV) - 2 > 0 ? StringUtil.tamanho(numeroDAV) - 2 : 0;
            return StringUtil.ultimos(numeroDAV, tamanho);
        }
    }

    public static String prefixoDAV(String numeroDAV) {
        return StringUtil.limitaTamanho(NullUtil.stringNotNull(numeroDAV), 2);
    }

    /**
     * Only non-cancelled telephony items are used. The first item for a key creates the activation
     * and fixes its contract, phone, sale date, plan, operation and monthly value. Later items
     * with the same key only update the provisional number, the service or the serials.
     */
    public static ArrayList<AtivacoesServicos> retornaAtivacoesServicosTelefonia(Pedido pedido) {
        HashMap<String, AtivacoesServicos> mapaAtivacoes = new HashMap<>();
        for (PedidoItem item : NullUtil.setNotNull(pedido.getItens())) {
            if (!NullUtil.booleanNotNull(item.getCancelado()) && item instanceof PedidoItemTelefonia) {
                // The deproxied item is the object that the Servico type checks below test.
                Item it = PersistentUtil.deproxy(item.getItem(), Item.class);
                if ((it instanceof Servico && NullUtil.isEmpty(it.getCodigoOficial())) || (
                        ((PedidoItemTelefonia) item).getPlanoTelefonia().getTipoPlano().equals(TipoPlano.NENHUM)
                                && !((PedidoItemTelefonia) item).getPlanoTelefonia().getCodigoOficial().equals("16342"))
                        || (((PedidoItemTelefonia) item).getPlanoTelefonia().getCodigoOficial().equals("16342") && NullUtil.isEmpty(it.getCodigoOficial()))) {
                    // Pula serviço sem código oficial, plano do tipo NENHUM que não seja o 16342,
                    // ou plano 16342 cujo item não tenha código oficial
                    continue;
                }
                PedidoItemTelefonia pit = (PedidoItemTelefonia) item;
                // Items are grouped on operation id, plan id, phone number and contract. For
                // example, operation 3, plan 7, phone "5551" and contract "C1" give "3_7_5551_C1";
                // null parts appear as "null".
                String key = new String(pit.getOperacaoTelefonia().getId() + "_"
                        + pit.getPlanoTelefonia().getId() + "_"
                        + pit.getNumeroTelefone() + "_"
                        + pit.getContrato());
                // On a later item, a non-empty ported number replaces the provisional number, and
                // a service with an official code replaces the stored service. Any other item
                // passes its serials to setaSeriais.
                if (mapaAtivacoes.get(key) != null) { //achou, faz o update no que está lá
                    if (!NullUtil.isEmpty(pit.getNumeroTelefonePortado())) {
                        mapaAtivacoes.get(key).setNumeroTelefoneProvisorio(pit.getNumeroTelefonePortado());
                    }
                    if (it instanceof Servico && !NullUtil.isEmpty(it.getCodigoOficial())) {
                        mapaAtivacoes.get(key).setServico(((Servico) it));
                    } else {
                        setaSeriais(mapaAtivacoes.get(key), pit);
                    }
                } else { //não achou, cria nova instância de ativação de serviço
                    AtivacoesServicos ativacao = new AtivacoesServicos();
                    ativacao.setContrato(pit.getContrato());
                    ativacao.setNumeroTelefone(pit.getNumeroTelefone());
                    ativacao.setDataVendaOperadora(pit.getDataVendaOperadora());
                    ativacao.setPlanoTelefonia(pit.getPlanoTelefonia());
                    ativacao.setOperacaoTelefonia(pit.getOperacaoTelefonia());
                    ativacao.setPedido(pedido);
                    ativacao.setValorMensalPlano(pit.getValorMensalPlano());
                    if (!NullUtil.isEmpty(pit.getNumeroTelefonePortado())) {
                        ativacao.setNumeroTelefoneProvisorio(pit.getNumeroTelefonePortado());
                    }
                    if (it instanceof Servico && !NullUtil.isEmpty(it.getCodigoOficial())) {
                        ativacao.setServico(((Servico) it));
                    } else {
                        setaSeriais(ativacao, pit);
                    }
                    mapaAtivacoes.put(key, ativacao);
                }
            }
        }
        // The list follows the HashMap's iteration order, not the order of the items.
        return new ArrayList<>(mapaAtivacoes.values());
    }

    /**
     * Acts only when the item has serials and its group has a telephony type. Cellphone, modem and
     * tablet groups set the device serial, and chip groups set the chip serial. Only the first
     * serial the collection's iterator returns is used, and it overwrites any value set before.
     * Other group types leave the activation unchanged.
     */
    public static void setaSeriais(AtivacoesServicos ativacao, PedidoItemTelefonia item) {
        if (!NullUtil.isEmpty(item.getSeriaisPedido()) && item.getItem().getGrupo().getTipoGrupoTelefonia() != null) {
            if (item.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CELULAR)
                    || item.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.MODEM)
                    || item.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.TABLET)) {
                ativacao.setSerieAparelho(item.getSeriaisPedido().iterator().next());
            } else if (item.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CHIP)) {
                ativacao.setSerieChip(item.getSeriaisPedido().iterator().next());
            }
        }
    }

}
