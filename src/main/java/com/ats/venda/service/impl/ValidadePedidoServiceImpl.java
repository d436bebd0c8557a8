package com.ats.venda.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ControleAcessoPDVBO;
import com.ats.framework.model.pojo.acesso.ControleAcessoPDV;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.ValidadePedidoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;

import java.util.Collection;
import java.util.Date;

/**
 * Order validity checks for the logged-in session. Reserve expiry uses the filial and access date
 * from AcessoService, not the system clock.
 */
public class ValidadePedidoServiceImpl implements ValidadePedidoService {

    
    
    private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;
    private AcessoService<Permissao> acessoService;
    private PedidoConfigurationService<PedidoConfiguration> configuracao;
    private ControleAcessoPDVBO<ControleAcessoPDV> controleAcessoPDVBO;

    /**
     *
     * @param usuario
     * @return true - Indica simm que o cliente já reservou um produto e que este pedido já expirou.
     * false - Indica que ele já reservou mas que não expirou e que ele ainda não reservou um produto
     * e que portanto o pedido de venda ainda não expirou.
     */
    @Override
    public Boolean isPedidosExpirados(Usuario usuario){

        Boolean retorno = false;        
        
        
        // A reserve-days setting that is not positive disables the check, so no orders are fetched
        // and false is returned.
        Integer diasValidade = getConfiguracao().getProdutoEstoque().getQuantDiasReserva();
        if(NullUtil.integerNotNull(diasValidade) > 0){
        
            
            Collection<Date> dataPedidos = getDoctoPedidoDevolucaoBO().buscaPedidoValidadePorUsuario(usuario, getAcessoService().getFilial());

            // Orders expire three days before the configured period. With 10 days, an order placed
            // on the 1st expires on the 8th. Settings of 1 or 2 are used as they are, so 2 days
            // gives the 3rd.
            if(diasValidade >= 3){
                diasValidade -= 3;
            }

            Date dataLogin = getAcessoService().getDataAcesso();

            // A single expired order makes the result true. The loop does not stop early, and no
            // orders gives false.
            for (Date data : NullUtil.collectionNotNull(dataPedidos)) {
                Date dataParaExpirar = DateUtil.incrementaDia(data, diasValidade);

                // An order is expired when the access date is on or after the order date plus the
                // days, so the boundary day already counts as expired.
                if (dataLogin.compareTo(dataParaExpirar) >= 0) {
                    retorno = true;
                }
            }

            
            return retorno;
        
        } else {
            return retorno;
        }
    }
    
    /** Método auxiliar que irá verificar se o usuário possui acesso para venda de outra filial 
     * que  faz parte do mesmo estoque da filial atual
     * 
     * @param usuario - usuário que deve ser filtrado.
     * @return true caso o usuário possua o acesso, caso contrário false será retornado.
     */
    @Override
    public Boolean contemAcessoVendaEstoqueOutraFilial(Usuario usuario){
        
        boolean contemAcesso = NullUtil.booleanNotNull(this.getControleAcessoPDVBO().contemAcessoVendaEstoqueOutraFilial(usuario));
        return contemAcesso;
    }

    
    /**
     * @return the doctoPedidoDevolucaoBO
     */
    public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
        // Collaborators arrive through setters, so this getter turns missing wiring into a
        // ConfigurationException at first use.
        if (doctoPedidoDevolucaoBO == null) {
            throw new ConfigurationException("BO de DoctoPedidoDevolução não configurado.");
        }
        return doctoPedidoDevolucaoBO;
    }

    /**
     * @param doctoPedidoDevolucaoBO the doctoPedidoDevolucaoBO to set
     */
    public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
        this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
    }

    /**
     * @return the acessoService
     */
    public AcessoService<Permissao> getAcessoService() {
        if(acessoService == null){
            throw new ConfigurationException("Servico de acesso não configurado.");
        }
        return acessoService;
    }

    /**
     * @param acessoService the acessoService to set
     */
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * @return the configuracao
     */
    public PedidoConfigurationService<PedidoConfiguration> getConfiguracao() {
        return configuracao;
    }

    /**
     * @param configuracao the configuracao to set
     */
    public void setConfiguracao(PedidoConfigurationService<PedidoConfiguration> configuracao) {
        this.configuracao = configuracao;
    }

    /**
     * @return the controleAcessoPDVBO
     */
    public ControleAcessoPDVBO<ControleAcessoPDV> getControleAcessoPDVBO() {
        if (controleAcessoPDVBO == null) {
            throw new ConfigurationException("BO do controle de acesso do PDV não configurado.");
        }
        return controleAcessoPDVBO;
    }

    /**
     * @param controleAcessoPDVBO the controleAcessoPDVBO to set
     */
    public void setControleAcessoPDVBO(ControleAcessoPDVBO<ControleAcessoPDV> controleAcessoPDVBO) {
        this.controleAcessoPDVBO = controleAcessoPDVBO;
    }

    
}
