package com.ats.estoque.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueAux;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosPedido;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueRelacionada;
import com.ats.estoque.model.pojo.filtro.ReservaEstoqueFilter;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;

import java.util.Date;
import java.util.List;

public interface ReservaEstoqueBO<Pojo extends ReservaEstoque> extends BO<Pojo> {

    void reprocessaEstoque(Pojo pojo);

    /**
     * Verifica se há uma baixa de reserva de pedido para este produto naquele dia e refaz o estoque a partir deste dia.
     *
     * @param item           Produto.
     * @param grade          Grade.
     * @param filial         Filial
     * @param dataInventario Data de inventário
     */
    void reprocessaEstoqueAoExcluir(Item item, RelacionamentoGrade grade, Filial filial, Date dataInventario);

    /**
     * Verifica se existe uma reserva de estoque menor para este produto naquela data e reprocessa o estoque a partir desta data, considerando a nova reserva.
     *
     * @param reserva Reserva de estoque.
     */
    void buscaReservaAnterior(Pojo reserva);

    /**
     * Verifica se a entidade de origem está criando a baixa de reserva de estoque ou está se excluindo.
     *
     * @param reserva           Reserva de estoque do produto.
     * @param entidadeOperacao  Entidade de origem que está sendo criada ou excluída.
     */
    void preencheEntidade(Pojo reserva, Persistent entidadeOperacao);

    /**
     * Calcula a quantidade da unidade original do produto com base na quantidade informada em outra unidade
     *
     * @param item   Item que está sendo escriturado.
     * @param unidadeOriginal Unidade que a quantidade está.
     * @param quantidade      Quantidade inicial, na unidade original.
     * @return A quantidade final, na unidade original do produto.
     */
    Double calculaQuantidade(Item item, Unidade unidadeOriginal, Double quantidade);

    /**
     * The quantity comes with its own Unidade, and the two must agree. calculaQuantidade converts
     * a quantity given in some unit into the product's own unit.
     */
    Pojo criaReserva(Persistent entidadeOrigem, Item item, RelacionamentoGrade grade, Double quantidade, Date dataReserva, Filial filial, String descricao, Unidade unidade);

    void baixaReserva(Pojo pojo);

    /**
     * Unlike criaReserva, this form takes no Unidade, so quantidade here carries no unit of its
     * own.
     */
    void baixaReserva(Item item, RelacionamentoGrade grade, Date dataInicio, Filial filial, Persistent entidadeOrigem, Double quantidade, String descricao);

    List<Pojo> retornaListaReservaEstoque(Persistent entidadeOrigem, Filial filial);

    /**
     * The origin is identified either by the Persistent entity or by its id plus entity name;
     * excluiBaixaReservaEstoque uses the id-and-name form.
     */
    List<Pojo> retornaListaReservaEstoque(Long idEntidadeOrigem, String nomeEntidadeOrigem);

    List<Pojo> retornaListaReservaEstoque(Long idEntidadeOrigem, String nomeEntidadeOrigem, Filial filial);

    void flush();

    void excluiBaixaReservaEstoque(Long idEntidadeOrigem, String nomeEntidadeOrigem, Filial filial);

    List<ReservaEstoqueAux> listaDados(ReservaEstoqueFilter filter);

    /**
     * documentoId and filialId are raw Long ids here, while most other methods take a Filial
     * object.
     */
    List<ReservaEstoqueRelacionada> buscaReservasRelacionadas(Long documentoId, Long filialId);

    /**
     * The same result type is reached from a pedido id, a reserva id or a transferência id.
     */
    ReservaEstoqueDadosPedido buscaDadosPedido(Long pedidoId);

    ReservaEstoqueDadosPedido buscaDadosPedidoPelaReserva(Long reservaId);

    ReservaEstoqueDadosPedido buscaDadosPedidoPelaTransferencia(Long transferenciaId);

}
