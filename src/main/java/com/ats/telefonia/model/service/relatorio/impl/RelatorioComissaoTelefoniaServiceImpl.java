/*
 * Builds the telephony commission report, in an analytic or a synthetic layout. montaDataSource
 * fills in the user's branches when the filter has none, loads the filtered orders through
 * listaDados, and turns each order's activations into PedidosRelacionados rows. Orders with
 * unactivated items can also get unsaved activations built from their items. Each row sums
 * product, plan and optional billing commissions for seller, supervisor and manager, and only rows
 * with a nonzero commission reach the Jasper data source. The business objects and AcessoService
 * are injected through setters, and their getters throw ConfigurationException when one is
 * missing.
 */
package com.ats.telefonia.model.service.relatorio.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.telefonia.model.bo.ComissaoTelefoniaFaturamentoBO;
import com.ats.telefonia.model.bo.ComissaoTelefoniaOperacaoPlanoBO;
import com.ats.telefonia.model.bo.ComissaoTelefoniaProdutoBO;
import com.ats.telefonia.model.service.relatorio.RelatorioComissaoTelefoniaService;
import com.ats.telefoniapojo.enumeration.TipoColaborador;
import com.ats.telefoniapojo.model.pojo.ComissaoPercFaturamento;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaPlano;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaProduto;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioComissaoTelefoniaFilter;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.commons.lang.ArrayUtils;

/**
 * Report service whose rows are PedidosRelacionados beans rather than the Pedido objects the
 * parent type is parameterized with; listaDados still supplies the orders that montaDataSource
 * expands.
 */
public class RelatorioComissaoTelefoniaServiceImpl extends
        AbstractCollectionSimplesRelatorioService<RelatorioComissaoTelefoniaFilter, Pedido> implements
        RelatorioComissaoTelefoniaService {

    /**
     * Template name used for the synthetic layout; its getter does no null check, unlike the
     * injected collaborators below.
     */
    private String nomeModeloSintetico;
    /**
     * Collaborators are set by injection and read through getters that throw
     * ConfigurationException when unset, so a wiring error shows up on first use.
     */
    private PedidoBO<Pedido> pedidoBO;
    private ComissaoTelefoniaProdutoBO<ComissaoTelefoniaProduto> comissaoTelefoniaProdutoBO;
    private ComissaoTelefoniaOperacaoPlanoBO<ComissaoTelefoniaPlano, ?> comissaoTelefoniaOperacaoPlanoBO;
    private ComissaoTelefoniaFaturamentoBO comissaoTelefoniaFaturamentoBO;
    private UsuarioBO<Usuario> usuarioBO;
    private AcessoService acessoService;

    /**
     * Besides querying the orders, this also sets the template name, name and title on the
     * Relatorio passed in, so calling it changes the report it receives.
     */
    @Override
    protected Collection<Pedido> listaDados(Relatorio rel, RelatorioComissaoTelefoniaFilter filtro) {

        // The filter has to be complete before this query runs; montaDataSource fills in the
        // branch list before calling this method.
        Collection<Pedido> listaVendas = getPedidoBO().buscaPedidosFiltradosRelComisTelefonia(filtro);

        // The first branch keeps the parent's template name for the analytic layout; the other
        // switches to nomeModeloSintetico. Both branches set the same text as name and title.
        if (filtro.getTipoRelatorio().toString() == "ANALITICO") {
            rel.setNomeModelo(super.getNomeModelo());
            rel.setNome("Relatório de Comissões Analítico");
            rel.setTitulo("Relatório de Comissões Analítico");
        } else {
            rel.setNomeModelo(getNomeModeloSintetico());
            rel.setNome("Relatório de Comissões Sintético");
            rel.setTitulo("Relatório de Comissões Sintético");
        }

        return listaVendas;
    }

    /**
     * a seguinte rotina recupera do pedido os seriais dos aparelhos
     */
    public static void setaSeriais(AtivacoesServicos ativacao, PedidoItemTelefonia item) {

        //ja adiciona os seriais quando necessario
        if (!NullUtil.isEmpty(item.getSeriaisPedido()) && item.getItem().getGrupo().getTipoGrupoTelefonia() != null) {
            // Cellphone, modem and tablet all count as devices and share the same slot.
            if (item.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CELULAR)
                    || item.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.MODEM)
                    || item.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.TABLET)) {
                ativacao.setSerieAparelho(item.getSeriaisPedido().iterator().next());
            } else if (item.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CHIP)) {
                ativacao.setSerieChip(item.getSeriaisPedido().iterator().next());
            }
        }
    }

    /**
     * monta ativacoes temporarias (nao salvas) a partir dos itens de telefonia
     * nao cancelados do pedido
     */
    private List<AtivacoesServicos> retornaAtivacoesTemporarias(Set<PedidoItem> itens, Pedido p) {
        List<AtivacoesServicos> ativacoes = new ArrayList<>();
        for (PedidoItem item : NullUtil.collectionNotNull(itens)) {
            if (!NullUtil.booleanNotNull(item.getCancelado()) && item instanceof PedidoItemTelefonia) {

                // The item is read through PersistentUtil.deproxy, and the returned object is the
                // one the Servico instanceof test and cast below work on.
                Item it = PersistentUtil.deproxy(item.getItem(), Item.class);
                PedidoItemTelefonia pit = (PedidoItemTelefonia) item;

                /* cria um objeto ativacoes servicos com os dados do pedido,
                 * somente preenchendo os dados, sem salvar */
                AtivacoesServicos ativacao = new AtivacoesServicos();

                // Copies the contract, phone, carrier sale date, plan, operation and monthly value
                // straight from the telephony item, and links the activation to the order being
                // reported.
                ativacao.setContrato(pit.getContrato());
                ativacao.setNumeroTelefone(pit.getNumeroTelefone());
                ativacao.setDataVendaOperadora(pit.getDataVendaOperadora());
                ativacao.setPlanoTelefonia(pit.getPlanoTelefonia());
                ativacao.setOperacaoTelefonia(pit.getOperacaoTelefonia());
                ativacao.setPedido(p);
                ativacao.setValorMensalPlano(pit.getValorMensalPlano());

                // A ported number is stored as the provisional number only when it is non-empty;
                // otherwise the field is left as constructed.
                if (!NullUtil.isEmpty(pit.getNumeroTelefonePortado())) {
                    ativacao.setNumeroTelefoneProvisorio(pit.getNumeroTelefonePortado());
                }

                // Only services with a non-empty official code are attached as servico. Every
                // other item, including a service without a code, goes through setaSeriais and may
                // end up with no serial at all.
                if (it instanceof Servico && !NullUtil.isEmpty(it.getCodigoOficial())) {
                    ativacao.setServico((Servico) it);
                } else {
                    setaSeriais(ativacao, pit);
                }

                ativacoes.add(ativacao);
            }
        }
        return ativacoes;
    }

    /**
     * Retorna somente os itens que ainda nao foram ativados
     */
    private ArrayList<AtivacoesServicos> retornaNaoAtivados(Pedido p) {
        ArrayList<AtivacoesServicos> ativacoes = new ArrayList<AtivacoesServicos>();

        //se o pedido ainda nao foi ativado
        if (NullUtil.collectionNotNull(p.getAtivacoesServicos()).isEmpty()) {
            ativacoes.addAll(retornaAtivacoesTemporarias(p.getItens(), p));
        } else if (p.getAtivacoesServicos().size() != p.getItens().size()) {// se o pedido foi parcialmente ativado
            boolean adicionaTemporarias = false;
            // The copy lets matched items be removed without touching the order's own item set.
            Set<PedidoItem> itensNaoAtivados = new HashSet<PedidoItem>(NullUtil.collectionNotNull(p.getItens()));
            //entao verificar se o pedido foi ativado
            for (AtivacoesServicos ativacoesServicos : p.getAtivacoesServicos()) {
                removeItensAtivados(itensNaoAtivados, ativacoesServicos);
                //se o objeto pedido estiver presente (entao indica que esta ativacao ja foi realizada para o pedido recebido)
                if (ativacoesServicos.getPedido() != p) {

                    adicionaTemporarias = true;

                }

            }

            // The remaining set is built from every activation first, and only then turned into
            // temporaries.
            if (adicionaTemporarias) {
                ativacoes.addAll(retornaAtivacoesTemporarias(itensNaoAtivados, p));
            }

        }
        return ativacoes;
    }

    /**
     * remove do conjunto os itens do pedido ja vinculados a ativacao informada
     */
    private void removeItensAtivados(Set<PedidoItem> itens, AtivacoesServicos ativacao) {
        if (ativacao.getSerieChip() != null) {
            itens.remove(ativacao.getSerieChip().getPedidoItem());
        }
        if (ativacao.getSerieAparelho() != null) {
            itens.remove(ativacao.getSerieAparelho().getPedidoItem());
        }
        if (ativacao.getServico() != null) {
            for (Iterator<PedidoItem> it = itens.iterator(); it.hasNext();) {
                PedidoItem item = it.next();
                if (ativacao.getServico().equals(PersistentUtil.deproxy(item.getItem(), Item.class))) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * Entry point that produces the Jasper data source and its parameters. It fails with
     * ValidationException when no row survives the filters, so callers never get an empty report.
     */
    @Override
    public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioComissaoTelefoniaFilter filtro) {

        // An empty branch filter is replaced by all of the logged user's branches, copied in the
        // user's set iteration order. This mutates the caller's filter object.
        if (filtro.getFiliais().length == 0) {
            Filial[] filiais = new Filial[getAcessoService().getUsuario().getFiliais().size()];
            int cont = 0;
            for (Filial filial : getAcessoService().getUsuario().getFiliais()) {
                filiais[cont] = filial;
                cont++;
            }
            filtro.setFiliais(filiais);
        }

        Collection<Pedido> listaVendas = listaDados(rel, filtro);
        Collection<PedidosRelacionados> pedidos = new ArrayList<>();
        List<ComissaoPercFaturamento> comisFatur = new ArrayList<>();
        // Billing percentages are loaded once, and only when they will be printed; otherwise the
        // list stays empty.
        if (filtro.getImprimeComisFatur()) {
            comisFatur = getComissaoTelefoniaFaturamentoBO().RetornaComissaoTelefoniaFaturamento();
        }
        Collection<Usuario> usuarios = new ArrayList<>();
        // All users are loaded once and reused for every order's supervisor lookup, rather than
        // queried per order.
        usuarios = getUsuarioBO().buscaTodos();

        for (Pedido p : listaVendas) {

            //junta as ativacoes do pedido e, se pedido, tambem os itens ainda nao ativados
            List<AtivacoesServicos> itensOrdenadosPlanos = new ArrayList<>();

            // With imprimeSomenteAtivos off, unsaved temporary activations for unactivated items
            // are listed ahead of the saved ones before sorting; with it on, only saved
            // activations are used.
            if (!filtro.getImprimeSomenteAtivos()) {
                itensOrdenadosPlanos.addAll(retornaNaoAtivados(p));
                itensOrdenadosPlanos.addAll(p.getAtivacoesServicos());
            } else {
                itensOrdenadosPlanos.addAll(p.getAtivacoesServicos());
            }

            //ordena os planos pela descricao para fica mais visivel para o usuario
            Collections.sort(itensOrdenadosPlanos, new Comparator<AtivacoesServicos>() {
                @Override
                public int compare(AtivacoesServicos o1, AtivacoesServicos o2) {
                    if (o1.getPlanoTelefonia() != null && o2.getPlanoTelefonia() != null) {
                        return o1.getPlanoTelefonia().getDescricao().compareTo(o2.getPlanoTelefonia().getDescricao());
                    } else if (o1.getPlanoTelefonia() != null && o2.getPlanoTelefonia() == null) {
                        return 1;
                    } else if (o1.getPlanoTelefonia() == null && o2.getPlanoTelefonia() != null) {
                        return -1;
                    } else if (o1.getId() != null && o2.getId() != null) {
                        return o1.getId().compareTo(o2.getId());
                    } else if (o1.getId() != null) {
                        return 1;
                    } else if (o2.getId() != null) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });

            // Defaults to an empty Usuario, so rows always carry a non-null supervisor even when
            // no supervisor covers the branch.
            Usuario usuarioSupervisor = new Usuario();

            //busca o supervisor da filial do pedido
            buscaSupervisor:
            {
                if (p.getFilial() != null) {
                    for (Usuario usu : usuarios) {
                        if (NullUtil.booleanNotNull(usu.getSupervisor())
                                && usu.getFiliaisSupervisionadas().contains(p.getFilial())) {
                            usuarioSupervisor = usu;
                            break buscaSupervisor;
                        }
                    }
                }

            }

            for (AtivacoesServicos item : itensOrdenadosPlanos) {
                PedidosRelacionados ped = new PedidosRelacionados();
                // totItem starts at zero. The chip total is assigned, not added, so it must come
                // first; the device total and the fixed service value are added on top. Example:
                // chip 10.0, device 500.0 and a service give 510.01.
                ped.setTotItem(0.00);//por padrao sempre sera 0, dependendo do item vai somar o total ai

                // An empty operation filter accepts every activation; otherwise the activation's
                // operation must equal one of the selected ones.
                if (filtro.getOperacao().length == 0 || ArrayUtils.contains(filtro.getOperacao(), item.getOperacaoTelefonia())) {

                    // Each of the three product commission lists stays null when the activation
                    // lacks that part, and the null checks further down skip it.
                    List<ComissaoTelefoniaProduto> comisProd = null;
                    if (item.getSerieChip() != null) {
                        ped.setTotItem(item.getSerieChip().getPedidoItem().getTotalItem());//soma o total do item nessa variavel
                        comisProd = new ArrayList<>(
                                getComissaoTelefoniaProdutoBO()
                                .RetornaComissaoTelefoniaProduto(item.getSerieChip().getPedidoItem().getItem()));

                    }

                    List<ComissaoTelefoniaProduto> comisProdAparelho = null;
                    if (item.getSerieAparelho() != null) {
                        ped.setTotItem(ped.getTotItem() + item.getSerieAparelho().getPedidoItem().getTotalItem());//soma o total do item nessa variavel
                        comisProdAparelho = new ArrayList<>(
                                getComissaoTelefoniaProdutoBO()
                                        .RetornaComissaoTelefoniaProduto(item.getSerieAparelho().getPedidoItem().getItem()));
                    }

                    List<ComissaoTelefoniaProduto> comisProdServico = null;
                    if (item.getServico() != null) {
                        ped.setTotItem(ped.getTotItem() + 0.01);//soma o valor fixo de 0.01, que sempre vai ter no servico
                        comisProdServico = new ArrayList<>(
                                getComissaoTelefoniaProdutoBO()
                                        .RetornaComissaoTelefoniaProduto(item.getServico()));
                    }

                    // Plan commissions are always looked up for the activation's operation and
                    // plan pair, even when the plan is null.
                    List<ComissaoTelefoniaPlano> comisOperPlano = new ArrayList<>(getComissaoTelefoniaOperacaoPlanoBO()
                            .RetornaComissaoTelefoniaOperacaoPlano(item.getOperacaoTelefonia(), item.getPlanoTelefonia()));

                    ped.setPedido(p);
                    ped.setOperacao(item.getOperacaoTelefonia());
                    ped.setPlano(item.getPlanoTelefonia());

                    //informa o pacote de dados quando o servico for um pacote
                    if (item.getServico() != null && NullUtil.booleanNotNull(item.getServico().getPacote())) {
                        ped.setPacoteDados(item.getServico());
                    }

                    // The promotion is always left null here.
                    ped.setPromocaoTelefonia(null);

                    //zera as comissoes antes de somar
                    ped.setComisVendedor(new BigDecimal(0.00));
                    ped.setComisGerente(new BigDecimal(0.00));
                    ped.setComisSupervisor(new BigDecimal(0.00));

                    ped.setComisFaturVend(0.00);
                    ped.setComisFaturGer(0.00);
                    ped.setComisFaturSuper(0.00);
                    // Chip commissions are assigned rather than added. If the list has several
                    // entries for the same collaborator, the last one wins. Device, service and
                    // plan commissions are then added on top.
                    if (comisProd != null) {
                        for (ComissaoTelefoniaProduto comis : comisProd) {
                            if (comis.getColaborador().equals(TipoColaborador.VENDEDOR)) {
                                ped.setComisVendedor(comis.getValorComissao());
                            } else if (comis.getColaborador().equals(TipoColaborador.SUPERVISOR)) {
                                ped.setComisSupervisor(comis.getValorComissao());
                            } else if (comis.getColaborador().equals(TipoColaborador.GERENTE)) {
                                ped.setComisGerente(comis.getValorComissao());
                            }
                        }
                    }

                    if (comisProdAparelho != null) {
                        for (ComissaoTelefoniaProduto comis : comisProdAparelho) {
                            if (comis.getColaborador().equals(TipoColaborador.VENDEDOR)) {
                                ped.setComisVendedor(ped.getComisVendedor().add(comis.getValorComissao()));
                            } else if (comis.getColaborador().equals(TipoColaborador.SUPERVISOR)) {
                                ped.setComisSupervisor(ped.getComisSupervisor().add(comis.getValorComissao()));
                            } else if (comis.getColaborador().equals(TipoColaborador.GERENTE)) {
                                ped.setComisGerente(ped.getComisGerente().add(comis.getValorComissao()));
                            }
                        }
                    }

                    if (comisProdServico != null) {
                        for (ComissaoTelefoniaProduto comis : comisProdServico) {
                            if (comis.getColaborador().equals(TipoColaborador.VENDEDOR)) {
                                ped.setComisVendedor(ped.getComisVendedor().add(comis.getValorComissao()));
                            } else if (comis.getColaborador().equals(TipoColaborador.SUPERVISOR)) {
                                ped.setComisSupervisor(ped.getComisSupervisor().add(comis.getValorComissao()));
                            } else if (comis.getColaborador().equals(TipoColaborador.GERENTE)) {
                                ped.setComisGerente(ped.getComisGerente().add(comis.getValorComissao()));
                            }
                        }
                    }

                    // Plan commissions with a null value are skipped. Entries for collaborator
                    // types other than the three handled are ignored in every loop.
                    for (ComissaoTelefoniaPlano comis : comisOperPlano) {
                        if (comis.getColaborador().equals(TipoColaborador.VENDEDOR)) {
                            if (comis.getValorComissao() != null) {
                                ped.setComisVendedor(ped.getComisVendedor().add(comis.getValorComissao()));
                            }
                        } else if (comis.getColaborador().equals(TipoColaborador.SUPERVISOR)) {
                            if (comis.getValorComissao() != null) {
                                ped.setComisSupervisor(ped.getComisSupervisor().add(comis.getValorComissao()));
                            }
                        } else if (comis.getColaborador().equals(TipoColaborador.GERENTE)) {
                            if (comis.getValorComissao() != null) {
                                ped.setComisGerente(ped.getComisGerente().add(comis.getValorComissao()));
                            }
                        }
                    }

                    // Billing percentages are the same for every row and are copied as doubles.
                    // With several entries for one collaborator, the last one in the list is kept.
                    if (filtro.getImprimeComisFatur()) {
                        ped.setImprimeComisFatur(true);
                        for (ComissaoPercFaturamento comis : comisFatur) {
                            if (comis.getColaborador().equals(TipoColaborador.VENDEDOR)) {
                                ped.setComisFaturVend(comis.getPercentualComissao().doubleValue());
                            } else if (comis.getColaborador().equals(TipoColaborador.SUPERVISOR)) {
                                ped.setComisFaturSuper(comis.getPercentualComissao().doubleValue());
                            } else if (comis.getColaborador().equals(TipoColaborador.GERENTE)) {
                                ped.setComisFaturGer(comis.getPercentualComissao().doubleValue());
                            }
                        }
                    } else {
                        ped.setImprimeComisFatur(false);
                    }

                    // The manager is taken from the order's branch; when the branch or its store
                    // manager is missing, the gerente property stays null.
                    if (p.getFilial() != null && p.getFilial().getUsuarioGerenteLoja() != null) {
                        ped.setGerente(p.getFilial().getUsuarioGerenteLoja());
                    }

                    ped.setSupervisor(usuarioSupervisor);
                    // The filter's print flags are repeated on every row, so the report reads them
                    // as row fields.
                    ped.setImprimeComisVend(filtro.getImprimeComisVend());
                    ped.setImprimeComisGer(filtro.getImprimeComisGer());
                    ped.setImprimeComisSuperv(filtro.getImprimeComisSuperv());
                    ped.setImprimeTotSupervisor(filtro.getImprimeTotSupervisor());

                    // A row is kept only if at least one fixed commission is nonzero. Billing
                    // percentages alone do not keep it. Example: an activation with no product or
                    // plan commissions is dropped even when imprimeComisFatur is on.
                    if (NullUtil.doubleNotNull(ped.getComisGerente()).doubleValue() != 0.00
                            || NullUtil.doubleNotNull(ped.getComisSupervisor()).doubleValue() != 0.00
                            || NullUtil.doubleNotNull(ped.getComisVendedor()).doubleValue() != 0.00) {
                        pedidos.add(ped);
                    }

                }
            }
        }

        // The period text stays empty when both dates are null. A missing start is shown as a
        // blank date mask, and a missing end as a blank mask followed by a period.
        String intervalo = new String("");
        if (filtro.getPeriodo().getDataInicio() != null || filtro.getPeriodo().getDataFinal() != null) {
            if (filtro.getPeriodo().getDataInicio() != null) {
                intervalo = DateUtil.dataParaString(filtro.getPeriodo().getDataInicio());
            } else {
                intervalo = "  /  /    ";
            }

            if (filtro.getPeriodo().getDataFinal() != null) {
                intervalo = intervalo + " a " + DateUtil.dataParaString(filtro.getPeriodo().getDataFinal());
            } else {
                intervalo = intervalo + " a   /  /    .";
            }
        }

        // Parameters passed to the template: titleMiddle, the period text, and empresa, the name
        // of the current branch from AcessoService.
        if (pedidos.size() > 0) {
            return new DadosRelatorioSimples(new JRBeanCollectionDataSource(pedidos),
                    new MapBuilder().put("titleMiddle", intervalo).put("empresa", getAcessoService().getFilial().getNome()).getMap());
        }

        // Reached when no order produced a row, including when the query returned no orders.
        throw new ValidationException("Não foram encontradas movimentações para a filtragem informada.");
    }

    public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
        this.pedidoBO = pedidoBO;
    }

    public PedidoBO<Pedido> getPedidoBO() {
        if (pedidoBO == null) {
            throw new ConfigurationException("BO do Pedido não implementado.");
        }
        return pedidoBO;
    }

    public void setComissaoTelefoniaProdutoBO(ComissaoTelefoniaProdutoBO<ComissaoTelefoniaProduto> comissaoTelefoniaProdutoBO) {
        this.comissaoTelefoniaProdutoBO = comissaoTelefoniaProdutoBO;
    }

    public ComissaoTelefoniaProdutoBO<ComissaoTelefoniaProduto> getComissaoTelefoniaProdutoBO() {
        if (comissaoTelefoniaProdutoBO == null) {
            throw new ConfigurationException("BO de comissão telefonia produto não implementado.");
        }
        return comissaoTelefoniaProdutoBO;
    }

    public void setComissaoTelefoniaOperacaoPlanoBO(ComissaoTelefoniaOperacaoPlanoBO<ComissaoTelefoniaPlano, ?> comissaoTelefoniaOperacaoPlanoBO) {
        this.comissaoTelefoniaOperacaoPlanoBO = comissaoTelefoniaOperacaoPlanoBO;
    }

    public ComissaoTelefoniaOperacaoPlanoBO<ComissaoTelefoniaPlano, ?> getComissaoTelefoniaOperacaoPlanoBO() {
        if (comissaoTelefoniaOperacaoPlanoBO == null) {
            throw new ConfigurationException("BO de comissão telefonia por operação/plano não implementado.");
        }
        return comissaoTelefoniaOperacaoPlanoBO;
    }

    public void setComissaoTelefoniaFaturamentoBO(ComissaoTelefoniaFaturamentoBO comissaoTelefoniaFaturamentoBO) {
        this.comissaoTelefoniaFaturamentoBO = comissaoTelefoniaFaturamentoBO;
    }

    public ComissaoTelefoniaFaturamentoBO getComissaoTelefoniaFaturamentoBO() {
        if (comissaoTelefoniaFaturamentoBO == null) {
            throw new ConfigurationException("BO de comissão telefonia por faturamento não implementado.");
        }
        return comissaoTelefoniaFaturamentoBO;
    }

    public void setNomeModeloSintetico(String nomeModeloSintetico) {
        this.nomeModeloSintetico = nomeModeloSintetico;
    }

    /**
     * May return null if never set; listaDados uses it for the non-analytic layout without
     * checking.
     */
    public String getNomeModeloSintetico() {
        return nomeModeloSintetico;
    }

    public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
        this.usuarioBO = usuarioBO;
    }

    public UsuarioBO<Usuario> getUsuarioBO() {
        if (usuarioBO == null) {
            throw new ConfigurationException("BO de usuário não implementado.");
        }
        return usuarioBO;
    }

    public AcessoService getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("AcessoService não configurado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * Bean for one report row, one per accepted activation. JRBeanCollectionDataSource reads it
     * through its getters, so renaming a property also means changing the report template that
     * reads it. The row carries the order, operation, plan, package, the three fixed commissions,
     * the item total, billing percentages, the people involved and the print flags copied from the
     * filter.
     */
    public static class PedidosRelacionados {

        private Pedido pedido;

        private OperacaoTelefonia operacao;

        private PlanoTelefonia plano;

        private Servico pacoteDados;

        private PromocaoTelefonia promocaoTelefonia;

        /**
         * Fixed commissions are BigDecimal sums built in montaDataSource, while the item total and
         * billing percentages are Double.
         */
        private BigDecimal comisVendedor;

        private BigDecimal comisGerente;

        private BigDecimal comisSupervisor;

        /**
         * Sum of the chip total, the device total and 0.01 for a service; it is zero when the
         * activation has none of the three.
         */
        private Double totItem;

        /**
         * Billing commission percentages per collaborator type, as given by
         * ComissaoPercFaturamento; they are zero when not printed.
         */
        private Double comisFaturVend;

        private Double comisFaturGer;

        private Double comisFaturSuper;

        private Boolean imprimeComisFatur;

        private Usuario gerente;

        /**
         * Never null in rows built by montaDataSource; it is an empty Usuario when no supervisor
         * matched the branch.
         */
        private Usuario supervisor;

        private Boolean imprimeComisSuperv;

        private Boolean imprimeComisVend;

        private Boolean imprimeComisGer;

        private Boolean imprimeTotSupervisor;

        public Boolean getImprimeComisSuperv() {
            return imprimeComisSuperv;
        }

        public void setImprimeComisSuperv(Boolean imprimeComisSuperv) {
            this.imprimeComisSuperv = imprimeComisSuperv;
        }

        public Boolean getImprimeComisVend() {
            return imprimeComisVend;
        }

        public void setImprimeComisVend(Boolean imprimeComisVend) {
            this.imprimeComisVend = imprimeComisVend;
        }

        public Boolean getImprimeComisGer() {
            return imprimeComisGer;
        }

        public void setImprimeComisGer(Boolean imprimeComisGer) {
            this.imprimeComisGer = imprimeComisGer;
        }

        public Usuario getGerente() {
            return gerente;
        }

        public void setGerente(Usuario gerente) {
            this.gerente = gerente;
        }

        public Usuario getSupervisor() {
            return supervisor;
        }

        public void setSupervisor(Usuario supervisor) {
            this.supervisor = supervisor;
        }

        public BigDecimal getComisVendedor() {
            return comisVendedor;
        }

        public void setComisVendedor(BigDecimal comisVendedor) {
            this.comisVendedor = comisVendedor;
        }

        public BigDecimal getComisGerente() {
            return comisGerente;
        }

        public void setComisGerente(BigDecimal comisGerente) {
            this.comisGerente = comisGerente;
        }

        public BigDecimal getComisSupervisor() {
            return comisSupervisor;
        }

        public void setComisSupervisor(BigDecimal comisSupervisor) {
            this.comisSupervisor = comisSupervisor;
        }

        public void setPedido(Pedido pedido) {
            this.pedido = pedido;
        }

        public Pedido getPedido() {
            return pedido;
        }

        public OperacaoTelefonia getOperacao() {
            return operacao;
        }

        public void setOperacao(OperacaoTelefonia operacao) {
            this.operacao = operacao;
        }

        public PlanoTelefonia getPlano() {
            return plano;
        }

        public void setPlano(PlanoTelefonia plano) {
            this.plano = plano;
        }

        public Servico getPacoteDados() {
            return pacoteDados;
        }

        public void setPacoteDados(Servico pacoteDados) {
            this.pacoteDados = pacoteDados;
        }

        public PromocaoTelefonia getPromocaoTelefonia() {
            return promocaoTelefonia;
        }

        public void setPromocaoTelefonia(PromocaoTelefonia promocaoTelefonia) {
            this.promocaoTelefonia = promocaoTelefonia;
        }

        public Double getComisFaturVend() {
            return comisFaturVend;
        }

        public void setComisFaturVend(Double comisFaturVend) {
            this.comisFaturVend = comisFaturVend;
        }

        public Double getComisFaturGer() {
            return comisFaturGer;
        }

        public void setComisFaturGer(Double comisFaturGer) {
            this.comisFaturGer = comisFaturGer;
        }

        public Double getComisFaturSuper() {
            return comisFaturSuper;
        }

        public void setComisFaturSuper(Double comisFaturSuper) {
            this.comisFaturSuper = comisFaturSuper;
        }

        public void setTotItem(Double totItem) {
            this.totItem = totItem;
        }

        public Double getTotItem() {
            return totItem;
        }

        public void setImprimeComisFatur(Boolean imprimeComisFatur) {
            this.imprimeComisFatur = imprimeComisFatur;
        }

        public Boolean getImprimeComisFatur() {
            return imprimeComisFatur;
        }

        public void setImprimeTotSupervisor(Boolean imprimeTotSupervisor) {
            this.imprimeTotSupervisor = imprimeTotSupervisor;
        }

        public Boolean getImprimeTotSupervisor() {
            return imprimeTotSupervisor;
        }

    }

}
