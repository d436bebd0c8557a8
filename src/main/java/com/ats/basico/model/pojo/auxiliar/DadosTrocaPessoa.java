/*
 * Describes one exchange order of a person together with the order it came from: the id, branch,
 * code and type of each side, the date and total of the exchange order, the exchanged value, and
 * its coo, numeroDAV and numeroPreVenda. It is a serializable holder with plain accessors and no
 * logic.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class
 * structure, and adding, removing or retyping a field changes it, which stops older serialized
 * forms from deserializing.
 */
public class DadosTrocaPessoa implements Serializable {
    
    private Long id;
    private Long filialId;
    private Date dataPedido;
    private Integer codigoPedido;
    private Integer tipoPedido;
    /**
     * Money is BigDecimal here, unlike the Double amounts in DadoVendaPessoa, so values keep their
     * exact decimal scale; totalPedido and valorTroca are set independently, and nothing here
     * relates one to the other.
     */
    private BigDecimal totalPedido;
    /**
     * The Origem fields mirror id, filialId, codigoPedido and tipoPedido for the source order,
     * with the same types (Long, Long, Integer, Integer), and they are set separately from the
     * fields above.
     */
    private Long idPedidoOrigem;
    private Long filialIdPedidoOrigem;
    private Integer codigoPedidoOrigem;
    private Integer tipoPedidoOrigem;
    private BigDecimal valorTroca;
    private Integer coo;
    private String numeroDAV;
    private String numeroPreVenda;
    
    
    public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getFilialId() {
		return filialId;
	}
	public void setFilialId(Long filialId) {
		this.filialId = filialId;
	}
	public Date getDataPedido() {
        return dataPedido;
    }
    public void setDataPedido(Date dataPedido) {
        this.dataPedido = dataPedido;
    }
    public Integer getCodigoPedido() {
        return codigoPedido;
    }
    public void setCodigoPedido(Integer codigoPedido) {
        this.codigoPedido = codigoPedido;
    }
    public Integer getTipoPedido() {
        return tipoPedido;
    }
    public void setTipoPedido(Integer tipoPedido) {
        this.tipoPedido = tipoPedido;
    }
    public BigDecimal getTotalPedido() {
        return totalPedido;
    }
    public void setTotalPedido(BigDecimal totalPedido) {
        this.totalPedido = totalPedido;
    }
    public Long getIdPedidoOrigem() {
        return idPedidoOrigem;
    }
    public void setIdPedidoOrigem(Long idPedidoOrigem) {
        this.idPedidoOrigem = idPedidoOrigem;
    }
    public Long getFilialIdPedidoOrigem() {
        return filialIdPedidoOrigem;
    }
    public void setFilialIdPedidoOrigem(Long filialIdPedidoOrigem) {
        this.filialIdPedidoOrigem = filialIdPedidoOrigem;
    }
    public Integer getCodigoPedidoOrigem() {
        return codigoPedidoOrigem;
    }
    public void setCodigoPedidoOrigem(Integer codigoPedidoOrigem) {
        this.codigoPedidoOrigem = codigoPedidoOrigem;
    }
    public Integer getTipoPedidoOrigem() {
        return tipoPedidoOrigem;
    }
    public void setTipoPedidoOrigem(Integer tipoPedidoOrigem) {
        this.tipoPedidoOrigem = tipoPedidoOrigem;
    }
    public BigDecimal getValorTroca() {
        return valorTroca;
    }
    public void setValorTroca(BigDecimal valorTroca) {
        this.valorTroca = valorTroca;
    }
    public Integer getCoo() {
        return coo;
    }
    public void setCoo(Integer coo) {
        this.coo = coo;
    }
    public String getNumeroDAV() {
        return numeroDAV;
    }
    public void setNumeroDAV(String numeroDAV) {
        this.numeroDAV = numeroDAV;
    }
    public String getNumeroPreVenda() {
        return numeroPreVenda;
    }
    public void setNumeroPreVenda(String numeroPreVenda) {
        this.numeroPreVenda = numeroPreVenda;
    }
}
