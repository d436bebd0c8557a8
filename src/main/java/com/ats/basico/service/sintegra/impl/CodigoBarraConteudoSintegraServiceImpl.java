/*
 * Produces one barcode register for each product already referenced in the Sintegra content. It
 * first gathers product codes from the inventory and product-code registers already in the
 * content, then loads those items through itemBO. Items are kept only if their reference is all
 * digits with a length of 8, 12, 13 or 14. Each kept item is appended as a CodigoBarraSintegra
 * whose EAN type follows the length of its reference. Because of this, it depends on those other
 * registers being present in conteudo when geraConteudo runs.
 */
package com.ats.basico.service.sintegra.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.sintegra.model.pojo.auxiliar.CodigoBarraSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CodigoProdutoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.InventarioSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoEanSintegra;
import com.ats.sintegra.model.service.ConteudoSintegraService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.apache.log4j.Logger;

public class CodigoBarraConteudoSintegraServiceImpl implements ConteudoSintegraService {

    private static final Logger logger = Logger.getLogger(CodigoBarraConteudoSintegraServiceImpl.class);

    private ItemBO<Item> itemBO;

    public int numeroSequencia() {
        return 88;
    }

    /**
     * listaProdutos finishes building its own list before this loop adds to
     * conteudo.getRegistros(), so appending does not disturb the scan that read those registers.
     */
    public void geraConteudo(ConteudoSintegra conteudo) {
        for (Item item : listaProdutos(conteudo)) {
            CodigoBarraSintegra codigoBarra = new CodigoBarraSintegra();
            // The EAN type comes from the same reference string that is written as the barcode
            // below.
            codigoBarra.setTipoEAN(tipoEAN(item));
            codigoBarra.setCodigoProduto(item.getCodigo());
            codigoBarra.setDescricao(item.getDescricao());
            codigoBarra.setUnidade(item.getUnidade().getUnidade().getUnidade());
            codigoBarra.setCodigoBarra(item.getReferencia());
            codigoBarra.setBrancos("");
            conteudo.getRegistros().add(codigoBarra);
        }
    }

    /**
     * Maps the reference length to an EAN type; for example, a 13-character reference gives
     * EAN_13. The null default is not reached for items from listaProdutos, since eanValido
     * already limits lengths to 8, 12, 13 or 14.
     */
    private TipoEanSintegra tipoEAN(final Item item) {
        switch (item.getReferencia().length()) {
            case 8:
                return TipoEanSintegra.EAN_8;
            case 12:
                return TipoEanSintegra.EAN_12;
            case 13:
                return TipoEanSintegra.EAN_13;
            case 14:
                return TipoEanSintegra.EAN_14;
            default:
                return null;
        }
    }

    private Collection<Item> listaProdutos(final ConteudoSintegra conteudo) {
        Collection<Item> produtos = new ArrayList<>();
        // A null result from buscaPelosCodigos becomes an empty collection, so no registers are
        // produced.
        for (Item item : NullUtil.collectionNotNull(getItemBO().buscaPelosCodigos(listaCodigosUsados(conteudo)))) {
            // Items without a reference are skipped, with a debug log only, before eanValido would
            // read the string.
            if (NullUtil.isEmpty(item.getReferencia())) {
                if (logger.isDebugEnabled()) {
                    logger.debug(MessageFormat.format("O produto de código \"{0}\" não possui referência.", item.getCodigo()));
                }
                continue;
            }
            if (eanValido(item)) {
                produtos.add(item);
            }
        }
        return produtos;
    }

    /**
     * Accepts a reference only if it is all digits and 8, 12, 13 or 14 characters long; for
     * example, a 10-digit reference is rejected.
     */
    private boolean eanValido(Item item) {
        if (StringUtil.contemSomenteDigitos(item.getReferencia()) && ObjectUtil.estaDentre(item.getReferencia().length(), new Integer[]{8, 12, 13, 14})) {
            return true;
        }
        return false;
    }

    /**
     * The HashSet removes duplicate codes that appear in both inventory and product registers, and
     * trim() strips padding so equal codes match.
     */
    private Collection<String> listaCodigosUsados(final ConteudoSintegra conteudo) {
        Collection<String> codigos = new HashSet<>();
        for (RegistroSintegra reg : conteudo.getRegistros()) {
            if ((Object) reg instanceof InventarioSintegra) {
                codigos.add(((InventarioSintegra) (Object) reg).getCodigoProduto().trim());
                continue;
            }
            if ((Object) reg instanceof CodigoProdutoSintegra) {
                codigos.add(((CodigoProdutoSintegra) (Object) reg).getCodigoProduto().trim());
            }
        }
        return codigos;
    }

    /**
     * Fails with ConfigurationException on first use if the item BO was never injected.
     */
    public ItemBO<Item> getItemBO() {
        if (itemBO == null) {
            throw new ConfigurationException("BO de itens não informado.");
        }
        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }
}
