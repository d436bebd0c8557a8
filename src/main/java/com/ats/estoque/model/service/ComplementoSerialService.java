package com.ats.estoque.model.service;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerialAtributos;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.service.validation.DefaultValueService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ListaMensagens;

/**
 * Service for ComplementoSerial records. It also validates them and fills in default values
 * through the inherited services.
 */
public interface ComplementoSerialService<Pojo extends ComplementoSerial> extends ValidationService<Pojo>,
    DefaultValueService<Pojo> {

  /**
   * Validates serial attributes for the item under the given serial type and CFOP. Problems are
   * added to listaMensagens, and the boolean carries the outcome.
   */
  public boolean valida(String tipoSerial, SerialAtributos serialAtributos, Item item, String cfop,
      ListaMensagens listaMensagens);

  /**
   * Verifica se existe complemento e dispara mensagem de verificação caso não
   * exista
   * 
   * @param serialAtual
   */
  public void validaComplementoExiste(Serial serialAtual);

  /**
   * Verifica se existem complementos e dispara mensagem de verificação caso não
   * existam
   * 
   * @param seriais
   */
  public void validaComplementosExistem(Iterable<Serial> seriais);

  /**
   * Monta e grava o complemento de serial
   * 
   * @param complemento
   * @param serialAtributos
   * @param produtoAtual
   */
  public Pojo montaEGrava(String complemento, SerialAtributos serialAtributos, Item produtoAtual);

  /**
   * Batch form of montaEGrava for serial and attribute pairs.
   */
  public void montaEGrava(Iterable<ChaveValor<Serial, SerialAtributos>> seriais);

  /**
   * Exclui o complemento de serial, se for possível
   * 
   * @param complemento
   * @param produtoAtual
   */
  void excluiSePossivel(String complemento, Item produtoAtual);

  /**
   * Looks up the complement with the given text for the item.
   */
  Pojo buscaComplemento(String complemento, Item item);

}
