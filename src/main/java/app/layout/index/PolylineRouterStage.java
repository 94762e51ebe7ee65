/*
 * Keeps edges that share a source-group or target-group id routed together during the polyline
 * path search. When either group provider exists at install, edges are gathered into shared
 * EdgeGroup objects and published under RouterSettings.LAYOUT_KEY, and edges grouped at their
 * target have their bends cleared. The port, bend, order, group and edge-descriptor providers are
 * swapped for filters and GroupCostModel wrappers, and the replaced providers are saved so
 * uninstall can put them back. For each routed edge, startRouting seeds groups with reusable
 * search states, prepareFor and finishRouting narrow those states, getPenalty and addGroupPaths
 * steer the search toward them, and finalizeRouting maps copied states back to their originals.
 */
package app.layout.index;

import app.editor.Encoder;
import app.graph.EdgeList;
import app.graph.DataHolder;
import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.EventList;
import app.graph.BaseGraph;
import app.graph.Node2;
import app.layout.EdgeKeys;
import app.layout.RoutableGraph;
import app.layout.LayoutKeys;
import app.layout.LayoutTools;
import app.util.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

//routing stage that keeps edges of the same source or target group together
class PolylineRouterStage extends BaseCost {

    private static final long routingKey = Encoder.create(
            5828420399663921726L, -5713744939968566407L, null
    ).key(267006558968906L);

    /**
     * Maps a narrowed copy of a search state to the state it replaced, as computeGroupPenalties
     * records it; collectPaths, findSourceDescriptor, linkPathsToGroups and propagatePenalties
     * read it. Cleared by clearCaches.
     */
    private final HashMap bendOwners = new HashMap();
    /**
     * Maps a result PathList to the copies collectPaths found in it, so that linkPathsToGroups can
     * swap them back and findSourceDescriptor can search them.
     */
    private final HashMap pathsByGroup = new HashMap();

    /**
     * Set in install from whether a source or target group provider exists; when false, every
     * routing hook returns at once and uninstall restores nothing.
     */
    private boolean enabled;
    /**
     * Holds true for edges grouped at their target node. It is built in prepareRouting, read when
     * cost models are wrapped, in startRouting and in restoreLayouts, and set to null at the end
     * of restoreLayouts.
     */
    private DataHolder routes;
    /**
     * These hold the providers that prepareRouting replaces with filters. restoreLayouts puts each
     * back, or removes the key when it was absent, and then nulls the field.
     */
    private DataMap savedSource;
    private DataMap savedTarget;
    private DataMap savedBends;
    private DataMap savedOrder;
    /**
     * Holds the edge-descriptor provider that was present before install. startRouting also reads
     * it for each edge's own cost model.
     */
    private DataMap savedLayoutMap;
    /**
     * Holds the original group providers. The static getters expose them while the group filters
     * are installed in their place.
     */
    private DataMap sourceMap;
    private DataMap targetMap;

    /**
     * Holds the group of the edge routed before and the one being routed now. The caches survive
     * only while consecutive edges share an equal, non-null group.
     */
    private EdgeGroup previousGroup;
    private EdgeGroup currentGroup;

    /**
     * Checks for the providers before prepareRouting replaces them, so enabled reflects the user's
     * data and not the filters. context() is read inside prepareRouting, so super.install runs
     * first.
     */
    protected void install(LayoutContext context) {
        super.install(context);
        RoutableGraph graph = context.getGraph();
        enabled = graph.getDataProvider(EdgeKeys.SOURCE_GROUP) != null
                || graph.getDataProvider(EdgeKeys.TARGET_GROUP) != null;
        if (enabled) {
            prepareRouting();
        }
    }

    /**
     * restoreLayouts reads the graph through context(), so it runs before super.uninstall.
     * Resetting both group fields makes the next run start with empty caches.
     */
    protected void uninstall() {
        if (enabled) {
            restoreLayouts();
            clearCaches();
            previousGroup = currentGroup = null;
        }
        super.uninstall();
    }

    private void prepareRouting() {
        final long key = routingKey ^ 0x5ceb31493e11L;
        final boolean flag = RouterSettings.FLAG;
        final RoutableGraph graph = context().getGraph();
        final DataMap sourceGroups = graph.getDataProvider(EdgeKeys.SOURCE_GROUP);
        final DataMap targetGroups = graph.getDataProvider(EdgeKeys.TARGET_GROUP);
        // Maps each grouped edge to its EdgeGroup. It is published under LAYOUT_KEY so later
        // steps, and the check in restoreLayouts, can look groups up by edge.
        final DataHolder layouts = Maps.createMap();
        final HashMap groups = new HashMap();
        graph.addDataProvider(RouterSettings.LAYOUT_KEY, layouts);
        //some edges get their group only at the target
        final EdgeList turn = new EdgeList();
        for (EdgeCursor edges = graph.edges(); edges.ok(); edges.next()) {
            final Edge2 edge = edges.edge();
            EdgeGroup eg = null;
            if (flag) {
                break;
            }
            //if edge has a source group id place it in the edge group for the source
            if (sourceGroups != null && sourceGroups.get(edge) != null) {
                final Object order = sourceGroups.get(edge);
                //edge is placed in group only if a sibling edge shares its group id
                eg = isBefore(edge, order, sourceGroups, true) ?
                        new EdgeGroup(edge.source(), order, false) : null;
            }
            //if edge is not placed in a source group it might be placed in a
            //group for the target
            if (eg == null && targetGroups != null && targetGroups.get(edge) != null) {
                final Object order = targetGroups.get(edge);
                //edge is placed in group only if a sibling edge shares its group id
                eg = isBefore(edge, order, targetGroups, false) ?
                        new EdgeGroup(edge.target(), order, true) : null;
                if (eg != null) {
                    //remember all edges that got a group for the target
                    turn.add(edge);
                }
            }
            // A new EdgeGroup that equals one already registered is discarded in favour of the
            // registered instance. As a result, every edge with the same node, id and side adds to
            // a single edge list.
            if (eg != null) {
                if (groups.containsKey(eg)) {
                    //prefer existing edge group
                    eg = (EdgeGroup) groups.get(eg);
                    if (flag) {
                        groups.put(eg, eg);
                    }
                } else {
                    //register new edge group
                    groups.put(eg, eg);
                }
                //add edge to its grouping
                EdgeGroup.getEdges(eg).add(edge);
                //map edge group by edge
                layouts.set(edge, eg);
            }
        }
        //remember edges that are grouped at their target
        routes = Maps.createMap();
        // Each target-grouped edge is reset and has its layout points cleared, so no earlier route
        // survives, and is flagged true in routes.
        final EdgeCursor turnArounds = turn.edges();
        while (turnArounds.ok()) {
            final Edge2 edge = turnArounds.edge();
            graph.resetEdge(edge);
            LayoutTools.clearPoints(graph.getEdgeLayout(edge));
            routes.setBool(edge, true);
            turnArounds.next();
            if (flag) {
                break;
            }
        }
        //some information may interfere with edge grouping
        savedSource = graph.getDataProvider(EdgeKeys.SOURCE_PORT);
        savedTarget = graph.getDataProvider(EdgeKeys.TARGET_PORT);
        savedBends = graph.getDataProvider(LayoutKeys.BENDS);
        savedOrder = graph.getDataProvider(LayoutKeys.ORDER);
        //to be able to restore later on
        sourceMap = sourceGroups;
        targetMap = targetGroups;
        //replace the original providers while grouped edges are routed
        graph.addDataProvider(EdgeKeys.SOURCE_PORT, new SourcePortFilter(this));
        graph.addDataProvider(EdgeKeys.TARGET_PORT, new TargetPortFilter(this));
        graph.addDataProvider(LayoutKeys.BENDS, new BendsFilter(this));
        graph.addDataProvider(LayoutKeys.ORDER, new OrderFilter(this));
        graph.addDataProvider(EdgeKeys.SOURCE_GROUP, new SourceGroupFilter(this));
        graph.addDataProvider(EdgeKeys.TARGET_GROUP, new TargetGroupFilter(this));
        //create edge layout descriptors that consider current edge groups
        final DataHolder dataMap = Maps.createMap();
        final EdgeCursor edges = graph.edges();
        while (edges.ok()) {
            final Edge2 edge = edges.edge();
            final CostModel cs = context().getConfiguration().getCostModel(edge);
            if (flag) {
                return;
            }
            //wrap the cost models of grouped edges
            if (layouts.get(edge) != null) {
                dataMap.set(edge, new GroupCostModel(this, cs, edge, routes.getBool(edge)));
                if (flag) {
                    dataMap.set(edge, cs);
                }
            } else {
                dataMap.set(edge, cs);
            }
            edges.next();
            if (flag) {
                break;
            }
        }
        //publish edge descriptors, keeping the user's to restore
        savedLayoutMap = graph.getDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
        graph.addDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY", dataMap);
    }

    /**
     * Returns true when another edge at the same end shares the group id: out-edges of the source
     * when src is true, in-edges of the target otherwise. Ids are compared with ==, so equal but
     * distinct id objects do not count. For example, two out-edges of n mapped to the same id
     * object both return true, while a lone edge returns false.
     */
    private static boolean isBefore(Edge2 edge, Object group, DataMap groupIds, boolean src) {
        final boolean flag = RouterSettings.FLAG;
        EdgeCursor adjacentEdges = src ? edge.source().outEdges() : edge.target().inEdges();
        while (adjacentEdges.ok()) {
            final Edge2 adjacentEdge = adjacentEdges.edge();
            //is there another sibling edge with the same group id?
            if (adjacentEdge != edge && groupIds.get(adjacentEdge) == group) {
                return true;
            }
            adjacentEdges.next();
            if (flag) {
                break;
            }
        }
        //no sibling edge with the same group id
        return false;
    }

    /**
     * Returns each replaced key to its state before install: the saved provider is re-added, or
     * the key is removed when none existed. It then resets target-grouped edges again, so routes
     * must still be set, and only afterwards drops LAYOUT_KEY and routes.
     */
    private void restoreLayouts() {
        final long key = routingKey ^ 0x5bc471984a78L;
        final boolean flag = RouterSettings.FLAG;
        final RoutableGraph graph = context().getGraph();
        //restore the original providers
        if (savedSource != null) {
            graph.addDataProvider(EdgeKeys.SOURCE_PORT, savedSource);
            savedSource = null;
            if (flag) {
                graph.removeDataProvider(EdgeKeys.SOURCE_PORT);
            }
        } else {
            graph.removeDataProvider(EdgeKeys.SOURCE_PORT);
        }
        if (savedTarget != null) {
            graph.addDataProvider(EdgeKeys.TARGET_PORT, savedTarget);
            savedTarget = null;
            if (flag) {
                graph.removeDataProvider(EdgeKeys.TARGET_PORT);
            }
        } else {
            graph.removeDataProvider(EdgeKeys.TARGET_PORT);
        }
        if (savedBends != null) {
            graph.addDataProvider(LayoutKeys.BENDS, savedBends);
            savedBends = null;
            if (flag) {
                graph.removeDataProvider(LayoutKeys.BENDS);
            }
        } else {
            graph.removeDataProvider(LayoutKeys.BENDS);
        }
        if (savedOrder != null) {
            graph.addDataProvider(LayoutKeys.ORDER, savedOrder);
            savedOrder = null;
            if (flag) {
                graph.removeDataProvider(LayoutKeys.ORDER);
            }
        } else {
            graph.removeDataProvider(LayoutKeys.ORDER);
        }
        //restore group membership
        if (sourceMap != null) {
            graph.addDataProvider(EdgeKeys.SOURCE_GROUP, sourceMap);
            sourceMap = null;
            if (flag) {
                graph.removeDataProvider(EdgeKeys.SOURCE_GROUP);
            }
        } else {
            graph.removeDataProvider(EdgeKeys.SOURCE_GROUP);
        }
        if (targetMap != null) {
            graph.addDataProvider(EdgeKeys.TARGET_GROUP, targetMap);
            targetMap = null;
            if (flag) {
                graph.removeDataProvider(EdgeKeys.TARGET_GROUP);
            }
        } else {
            graph.removeDataProvider(EdgeKeys.TARGET_GROUP);
        }
        //restore cached edge descriptors
        if (savedLayoutMap != null) {
            graph.addDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY", savedLayoutMap);
            savedLayoutMap = null;
            if (flag) {
                graph.removeDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
            }
        } else {
            graph.removeDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
        }
        //reset the edges that were grouped at their target
        for (final EdgeCursor edges = graph.edges(); edges.ok(); edges.next()) {
            final Edge2 edge = edges.edge();
            if (flag) {
                break;
            }
            if (routes.getBool(edge)) {
                graph.resetEdge(edge);
                LayoutTools.clearPoints(graph.getEdgeLayout(edge));
            }
        }
        graph.removeDataProvider(RouterSettings.LAYOUT_KEY);
        routes = null;
    }

    /**
     * Seeds each EdgeGroup touched by this route with search states. Groups are taken in the order
     * their first edge appears, and the processed flag ensures each group is seeded only once
     * across routes.
     */
    protected void startRouting(RouteContext context) {
        final boolean flag = RouterSettings.FLAG;
        super.startRouting(context);
        if (!enabled) {
            return;
        }
        final LayoutContext layoutContext = context();
        final RoutableGraph graph = layoutContext.getGraph();
        //edge group membership information
        final DataMap groups = graph.getDataProvider(RouterSettings.LAYOUT_KEY);
        if (groups == null) {
            return;
        }
        //remember edge groups in path search order
        final Set gs = new HashSet();
        final List gl = new ArrayList(2);
        for (EdgeCursor edges = context.edges(); edges.ok(); edges.next()) {
            final EdgeGroup group = (EdgeGroup)groups.get(edges.edge());
            if (flag) {
                return;
            }
            if (group != null && gs.add(group)) {
                gl.add(group);
            }
            if (flag) {
                break;
            }
        }
        //default cost model
        CostModel defaultModel = layoutContext.getConfiguration().getDefaultCostModel();
        for (final Iterator eg = gl.iterator(); eg.hasNext(); ) {
            final EdgeGroup group = (EdgeGroup) eg.next();
            //skip groups that have already been processed
            if (EdgeGroup.isProcessed(group)) {
                continue;
            }
            //maximum cost of the grouped edges
            double punish = 0;
            for (int i = 0, n = EdgeGroup.getEdges(group).size(); i < n; ++i) {
                final Edge2 grouped = (Edge2) EdgeGroup.getEdges(group).get(i);
                final boolean atTarget = routes.getBool(grouped);
                final CostModel savedModel = savedLayoutMap != null ?
                        (CostModel) savedLayoutMap.get(grouped) : null;
                final double maxCost = savedModel != null ?
                        Math.max(punish, (atTarget ? savedModel.getTargetCost() : savedModel.getSourceCost())) :
                        Math.max(punish, (atTarget ? defaultModel.getTargetCost() : defaultModel.getSourceCost()));
                punish = maxCost;
                if (flag) {
                    break;
                }
            }
            EdgeGroup.setPenalty(group, punish);
            for (int i = 0, n = EdgeGroup.getEdges(group).size(); i < n; ++i) {
                final Edge2 grouped = (Edge2) EdgeGroup.getEdges(group).get(i);
                //fixed edges add no states
                if (!layoutContext.getConfiguration().isFixed(grouped, (BaseGraph) graph)) {
                    final Cell source = context.cells().cellOf(grouped);
                    //check the states of the cell of the grouped edge
                    if (source != null && source.entry != null) {
                        final List with = source.entry.getStates();
                        for (int j = 0; j < with.size(); ++j) {
                            final SearchState withFrom = (SearchState) with.get(j);
                            final boolean restricted = isRestrictedFor(withFrom.getNode(), grouped.target());
                            if (flag) {
                                return;
                            }
                            //remember states whose node does not restrict the target node
                            if (!restricted) {
                                group.addState(withFrom);
                            }
                            if (flag) {
                                break;
                            }
                        }
                    }
                }
                if (flag) {
                    break;
                }
            }
            //mark group as processed
            EdgeGroup.setProcessed(group, true);
            if (flag) {
                return;
            }
        }
    }

    /**
     * Looks up the current edge's group under LAYOUT_KEY. The caches are cleared unless the
     * previous group and the current one are both non-null and equal. For example, two edges of
     * one group routed in a row keep the copies recorded for the first edge, while a following
     * ungrouped edge clears them.
     */
    protected void prepareFor(RouteContext context) {
        super.prepareFor(context);
        if (!enabled) {
            return;
        }
        currentGroup = (EdgeGroup) context().getGraph().getDataProvider(RouterSettings.LAYOUT_KEY).get(context.currentEdge());
        if (currentGroup == null || previousGroup == null ||
                !previousGroup.equals(currentGroup)) {
            clearCaches();
        }
        previousGroup = currentGroup;
    }

    private void clearCaches() {
        bendOwners.clear();
        pathsByGroup.clear();
    }

    /**
     * Only edges that belong to a group narrow the group's states after their search.
     */
    protected void finishRouting(RouteContext context) {
        if (!enabled) {
            return;
        }
        //update the states of the current group
        if (currentGroup != null) {
            computeGroupPenalties(context);
        }
    }

    /**
     * Order matters here. Copies are swapped back into the path lists, their tracks are pushed
     * onto the originals, and only then are the cells of compatible paths partitioned.
     */
    protected void finalizeRouting(RouteContext context) {
        if (!enabled) {
            return;
        }
        final List currentGroups = collectGroups(context);
        linkPathsToGroups(currentGroups);
        propagatePenalties(currentGroups);
        assignLayoutPoints(context, currentGroups);
    }

    /**
     * Gathers the distinct group objects of this route's edges in first-seen order, in the same
     * way startRouting does.
     */
    private List collectGroups(RouteContext context) {
        final boolean flag = RouterSettings.FLAG;
        //remember edge groups in path search order
        final Set gs = new HashSet();
        final List currentGroups = new ArrayList(2);
        final DataMap groups = context().getGraph().getDataProvider(RouterSettings.LAYOUT_KEY);
        for (EdgeCursor edges = context.edges(); edges.ok(); edges.next()) {
            final Edge2 edge = edges.edge();
            if (groups != null && groups.get(edge) != null &&
                    gs.add(groups.get(edge))) {
                currentGroups.add(groups.get(edge));
            }
            if (flag) {
                break;
            }
        }
        return currentGroups;
    }

    /**
     * For every copy recorded for an edge's path list, puts the original back at the copy's index.
     * It also makes the following state's predecessor the original, so the predecessor chain stays
     * consistent.
     */
    private void linkPathsToGroups(List currentGroups) {
        final boolean flag = RouterSettings.FLAG;
        for (final Iterator cls = currentGroups.iterator(); cls.hasNext(); ) {
            final EdgeGroup group = (EdgeGroup) cls.next();
            for (int i = 0, n = EdgeGroup.getEdges(group).size(); i < n; ++i) {
                final PathList paths = currentRoute().results().getPaths((Edge2)EdgeGroup.getEdges(group).get(i));
                if (flag) {
                    return;
                }
                if (paths != null) {
                    List pathsInGroup = (List) pathsByGroup.get(paths);
                    if (pathsInGroup != null) {
                        //replace copied states by their original states
                        for (final Iterator gps = pathsInGroup.iterator(); gps.hasNext(); ) {
                            final SearchState gp = (SearchState) gps.next();
                            final SearchState bp = (SearchState) bendOwners.get(gp);
                            int ins = paths.indexOf(gp);
                            paths.set(ins, bp);
                            if (paths.size() > ins + 1) {
                                paths.get(ins + 1).setPredecessor(bp);
                                if (flag) {
                                    break;
                                }
                            }
                        }
                    }
                }
                if (flag) {
                    break;
                }
            }
        }
    }

    /**
     * Copies the narrowed track of each copy held in a group's states onto the original that
     * bendOwners maps it to.
     */
    private void propagatePenalties(List currentGroups) {
        final boolean flag = RouterSettings.FLAG;
        for (final Iterator cls = currentGroups.iterator(); cls.hasNext(); ) {
            final EdgeGroup group = (EdgeGroup) cls.next();
            for (final Iterator cns = EdgeGroup.getStates(group).iterator(); ; ) {
                if (!cns.hasNext()) {
                    break;
                }
                final SearchState nextState = (SearchState) cns.next();
                if (bendOwners.containsKey(nextState)) {
                    //pass the track of the copy to its original state
                    final SearchState as = (SearchState) bendOwners.get(nextState);
                    as.setTrack(nextState.getTrack());
                    if (flag) {
                        break;
                    }
                }
                if (flag) {
                    break;
                }
            }
        }
    }

    /**
     * For each group, collects one path list per edge, taking the route results first and falling
     * back to the cell paths. Path lists are then handled in batches that start with compatible
     * states.
     */
    private void assignLayoutPoints(RouteContext context, List currentGroups) {
        final boolean flag = RouterSettings.FLAG;
        final GridAxis gridAxis = context().getConfiguration().getGridAxis();
        for (final Iterator cls = currentGroups.iterator(); cls.hasNext(); ) {
            final EdgeGroup group = (EdgeGroup) cls.next();
            //collect the path lists of the grouped edges
            final List paths = new ArrayList(EdgeGroup.getEdges(group).size());
            for (int i = 0; i < EdgeGroup.getEdges(group).size(); ++i) {
                final PathList resultPaths = context.results().getPaths((Edge2) EdgeGroup.getEdges(group).get(i));
                if (flag) {
                    return;
                }
                if (resultPaths == null) {
                    final PathList cellPaths = context.cells().pathsOf(
                            (Edge2) EdgeGroup.getEdges(group).get(i));
                    if (cellPaths != null) {
                        paths.add(cellPaths);
                    }
                } else {
                    paths.add(resultPaths);
                }
            }
            //handle path lists that start with compatible states together
            while (!paths.isEmpty()) {
                SearchState last = null;
                final List destinations = new ArrayList(paths.size());
                final List upper = new ArrayList(paths.size());
                for (int i = 0; i < paths.size(); ++i) {
                    final PathList path = (PathList) paths.get(i);
                    final SearchState ss = path.get(0);
                    if (flag) {
                        return;
                    }
                    if (last == null) {
                        last = ss;
                        destinations.add(context.cells().cellOfPath(path));
                        upper.add(path);
                    } else if (last.equals(ss) || last.getNode().equals(ss.getNode()) &&
                            last.getPredecessor() == ss.getPredecessor() && (last.getPredecessor() == null ||
                            //start state is compatible with current start state
                            last.getTrack().contains(ss.getTrack()))) {
                        destinations.add(context.cells().cellOfPath(path));
                        upper.add(path);
                    }
                }
                //process the cells of the compatible paths
                if (destinations.size() > 1) {
                    final EventList tasks = new EventList();
                    tasks.add(new PartitionTask(
                            destinations, 0, gridAxis));
                    while (!tasks.isEmpty()) {
                        final EventList followUps = ((PartitionTask) tasks.remove(
                                0)).split();
                        if (flag) {
                            break;
                        }
                        if (followUps.size() > 0) {
                            tasks.append(followUps);
                            if (flag) {
                                break;
                            }
                        }
                    }
                }
                if ((destinations.size() == paths.size())) {
                    paths.clear();
                    if (flag) {
                        break;
                    }
                } else {
                    paths.removeAll(upper);
                    if (flag) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the route's group penalty for any state outside the current group's known states. It
     * returns 0 when there is no current group or the group has no states yet, so ungrouped edges
     * are never penalized.
     */
    protected double getPenalty(SearchState ns) {
        //penalize states outside of the current group while the group has states
        if (currentGroup != null && !EdgeGroup.getStates(currentGroup).isEmpty() &&
                !EdgeGroup.getKnownStates(currentGroup).contains(ns)) {
            return currentRoute().costs().penalties().groupPenalty();
        } else {
            return 0;
        }
    }

    /**
     * The group's states are reopened so that the search can expand them again as extra start
     * states for this edge.
     */
    protected void addGroupPaths(List startPaths) {
        final boolean flag = RouterSettings.FLAG;
        if (enabled && currentGroup != null) {
            //add the states of the current group as start states
            for (final Iterator cns = EdgeGroup.getStates(currentGroup).iterator(); ; ) {
                if (!cns.hasNext()) {
                    break;
                }
                final SearchState state = (SearchState) cns.next();
                state.setClosed(false);
                startPaths.add(state);
                if (flag) {
                    break;
                }
            }
        }
    }

    /**
     * Narrows the current group's states to the current edge's found path. Each inner path state,
     * or its original when it is a copy, is kept when the track of the cost entry for its cell
     * contains its track. Otherwise it is removed and replaced by a copy of the path state
     * carrying the entry's track, with bendOwners mapping that copy to the path state.
     */
    private void computeGroupPenalties(RouteContext context) {
        final boolean flag = RouterSettings.FLAG;
        final PathList paths = context.results().getPaths(context.currentEdge());
        if (paths == null) {
            return;
        }
        final List member = new ArrayList(paths.size());
        final HashMap pathStateOf = new HashMap();
        collectPaths(context, member, pathStateOf);
        for (int i = 0; i < member.size(); ++i) {
            final SearchState np = (SearchState) member.get(i);
            final SearchState tapered = (SearchState) pathStateOf.get(np);
            //cost entry of the state in the cell of the path
            final EdgePassage source = findSourceDescriptor(paths,
                    tapered);
            final Track passageTrack = source.getTrack();
            //keep the state if its track fits the track of the cost entry
            if (passageTrack.contains(tapered.getTrack())) {
                currentGroup.addState(tapered);
                if (flag) {
                    break;
                }
            } else {
                //replace the state by a copy that uses the track of the cost entry
                final SearchState narrowed = new SearchState(np);
                narrowed.setTrack(passageTrack);
                bendOwners.put(narrowed, np);
                currentGroup.removeState(tapered);
                //add to the grouping for later traversal
                currentGroup.addState(narrowed);
            }
        }
    }

    /**
     * First asks the path list's cell for the cost entry of the given state. Failing that, it
     * returns the cell's entry for the first copy recorded for this path list whose original
     * equals the state, and null when no such copy exists.
     */
    private EdgePassage findSourceDescriptor(PathList paths,
                                               SearchState cs) {
        final boolean flag = RouterSettings.FLAG;
        final Cell source = currentRoute().cells().cellOfPath(paths);
        EdgePassage passage = source.getCost(cs);
        if (passage != null) {
            return passage;
        }
        for (Iterator cns = ((List)pathsByGroup.get(paths)).iterator();
                cns.hasNext(); ) {
            final SearchState copy = (SearchState)cns.next();
            Object ob = bendOwners.get(copy);
            //use the cost entry of the copy whose original is the given state
            while (ob.equals(cs)) {
                ob = source.getCost(copy);
                if (!flag) {
                    return (EdgePassage)ob;
                }
            }
        }
        return null;
    }

    /**
     * Fills member with the inner states of the current edge's path in path order, using the
     * original in place of any copy. It also fills the map from that state to the state actually
     * in the path. Every state's cost is reset to 0 before the source and target nodes are
     * skipped, and each copy is recorded under its path list in pathsByGroup.
     */
    private void collectPaths(RouteContext context, List member,
                              HashMap as) {
        final boolean flag = RouterSettings.FLAG;
        final PathList paths = context.results().getPaths(context.currentEdge());
        if (paths == null) {
            return;
        }
        for (int j = 0, ns = paths.size(); j < ns; ++j) {
            final SearchState np = paths.get(j);
            np.setCost(0);
            //skip states at the source or target nodes
            final RoutingCell turn = np.getNode();
            if (context.isSourceNode(turn) || context.isTargetNode(turn)) {
                continue;
            }
            final SearchState tapered;
            if (bendOwners.containsKey(np)) {
                //use the original state of a copy
                tapered = (SearchState) bendOwners.get(np);
            } else {
                tapered = np;
            }
            if (np != tapered) {
                List rp = (List) pathsByGroup.get(paths);
                if (rp == null) {
                    rp = new ArrayList(3);
                    pathsByGroup.put(paths, rp);
                }
                rp.add(np);
            }
            as.put(tapered, np);
            member.add(tapered);
            if (flag) {
                break;
            }
        }
    }

    /**
     * A null preferred or forbidden list counts as no restriction, so a cell with no such data
     * never restricts a node.
     */
    private boolean isRestrictedFor(RoutingCell anchor, Node2 node) {
        final List preferred = getPreferredEdges(anchor);
        if (preferred != null && preferred.contains(node)) {
            return true;
        }
        final List forbidden = getForbiddenEdges(anchor);
        return forbidden != null && forbidden.contains(node);
    }

    private List getForbiddenEdges(RoutingCell node) {
        return (List) node.getData(CellKeys.FORBIDDEN_NODES);
    }

    private List getPreferredEdges(RoutingCell node) {
        return (List) node.getData(CellKeys.PREFERRED_NODES);
    }

    /**
     * These getters return null before prepareRouting has run and again once restoreLayouts has
     * cleared the fields.
     */
    static DataHolder getRoutes(PolylineRouterStage osa) {
        return osa.routes;
    }

    static DataMap getSavedTarget(PolylineRouterStage osa) {
        return osa.savedTarget;
    }

    static DataMap getSavedSource(PolylineRouterStage osa) {
        return osa.savedSource;
    }

    static DataMap getSavedOrder(PolylineRouterStage osa) {
        return osa.savedOrder;
    }

    static DataMap getSavedBends(PolylineRouterStage osa) {
        return osa.savedBends;
    }

    static DataMap getTargetMap(PolylineRouterStage osa) {
        return osa.targetMap;
    }

    static DataMap getSourceMap(PolylineRouterStage osa) {
        return osa.sourceMap;
    }
}
