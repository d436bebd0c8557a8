package com.ats.estoque.model.bo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.framework.model.bo.BO;

import java.util.Map;

/**
 * Complements are found by the serial text together with the Item. buscaComplementos keys its
 * result by Serial, so Serial's equals and hashCode decide lookups in that map, and missing
 * serials are simply absent.
 */
public interface ComplementoSerialBO<Pojo extends ComplementoSerial> extends BO<Pojo> {

    /**
     * Busca pelo serial e item o complemento a separação.
     *
     * @param serial O serial
     * @param item   O item
     * @return O complemento caso encontrado. Null se não.
     */
    public Pojo buscaComplemento(String serial, Item item);

    /**
     * Busca varios seriais e retorna um Map contendo o serial como chave e o complemento como valor. Os seriais não encontrados são ignorados.
     *
     * @param seriais Uma coleção de seriais
     * @return Um map contendo os seriais como chave e os complementos como valor.
     */
    public Map<Serial, Pojo> buscaComplementos(Iterable<Serial> seriais);

    /**
     * Exclui o complemento do serial e item se ele não possuir mais campos.
     *
     * @param Serial O serial
     * @param item   O item
     * @return True se o complemento foi excluído, false se não.
     */
    public boolean excluiSePossivel(String Serial, Item item);

}
