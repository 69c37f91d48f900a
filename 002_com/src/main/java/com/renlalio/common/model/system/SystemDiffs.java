/*
 * Defines the comparison setups used to diff two PLC configurations. Each DiffSystem constant
 * pairs a list of sources with a list of routes, position by position, and holds a list of
 * DiffTarget comparisons; each DiffTarget's computeDiff calls a PlcDiffer function on a left and a
 * right AdcPlc. A caller first calls initIterator with a version and then calls moveNext
 * repeatedly; after each true result, getSource, getRoute and currentTarget describe the current
 * step. Steps on the scan route are left out when the version is below that of VERSION_3_3_0_1.
 * computeAllDiffs runs every target of the constant and joins their results in target order.
 */
package com.renlalio.common.model.system;

import com.renlalio.common.model.plc.AdcPlc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.PlcCommands;
import unnamed.PlcDiffer;
import unnamed.PlcDifference;
import unnamed.RouteSource;
import unnamed.VersionInfo2;

public class SystemDiffs extends PlcCommands {
    public enum DiffSystem implements RouteSource {
        ALL("System", Arrays.asList(Source.system, Source.system, Source.gs),
                Arrays.asList(Route.cpu, Route.scan, Route.scan), EnumSet.allOf(DiffTarget.class)),
        MAIN("CPU & GS Drive", Arrays.asList(Source.system, Source.gs),
                Arrays.asList(Route.cpu, Route.scan), EnumSet.of(DiffTarget.plc, DiffTarget.gs)),
        PLC("CPU", Arrays.asList(Source.system), Arrays.asList(Route.cpu), EnumSet.of(DiffTarget.plc)),
        /**
         * GS reuses MAIN's source and route lists. This works because MAIN is declared earlier and
         * is already built, so both constants share the same list objects.
         */
        GS("GS Drive", MAIN.starters, MAIN.routes, EnumSet.of(DiffTarget.gs)),
        PX("Protos X", Arrays.asList(Source.system), Arrays.asList(Route.scan), EnumSet.of(DiffTarget.px)),
        AMC("AMC", Arrays.asList(Source.system), Arrays.asList(Route.cpu), EnumSet.of(DiffTarget.amc));

        private String name;
        private List<Source> starters;
        private List<Route> routes;
        /**
         * Built from the EnumSet, so the order is DiffTarget's declaration order (plc, px, gs,
         * amc), whatever order the set was written in; currentTarget and computeAllDiffs depend on
         * that order.
         */
        private List<DiffTarget> targets;
        
        /**
         * Iteration state lives on the enum constant, which is a single shared instance, so only
         * one iteration over a given constant can be in progress at a time.
         */
        private int index;
        private Iterator<Integer> iter;

        public static boolean meetsThreshold(int version) {
            return version >= VersionInfo2.VERSION_3_3_0_1.getIntValue();
        }

        private DiffSystem(String name, List<Source> starters, List<Route> routes, EnumSet<DiffTarget> targets) {
            this.name = name;
            this.starters = starters;
            this.routes = routes;
            this.targets = new ArrayList<DiffTarget>(targets);
        }

        public boolean containsAnyTarget(DiffTarget... diffTargets) {
            return Stream.of(diffTargets).anyMatch(dt -> targets.contains(dt));
        }

        /**
         * Must run before moveNext, since iter is null until then. It keeps the positions whose
         * route is not scan, or every position when the version meets the threshold; for ALL below
         * the threshold, only position 0 (system, cpu) remains.
         */
        public void initIterator(int threshold) {
            index = 0;
            iter = IntStream.range(0, starters.size())
                .filter(i -> meetsThreshold(threshold) || Route.scan != routes.get(i)).iterator();
        }

        /**
         * On true, index jumps to the next kept position, which may skip filtered ones; on false,
         * index keeps its last value.
         */
        public boolean moveNext() {
            boolean hasNext = iter.hasNext();
            if (hasNext) {
                index = iter.next();
            }
            return hasNext;
        }

        @Override
        public Source getSource() {
            return index < starters.size() ? starters.get(index) : null;
        }

        @Override
        public Route getRoute() {
            return index < routes.size() ? routes.get(index) : null;
        }

        public DiffTarget currentTarget() {
            // Uses the route's index: for MAIN at index 1 this is gs, paired with route scan. A
            // system with fewer targets than routes (GS) keeps its last target for the later steps.
            return targets.get(Math.min(index, targets.size() - 1));
        }

        public List<PlcDifference> computeAllDiffs(AdcPlc plcFile, AdcPlc temp) {
            return targets.stream()
                .flatMap(dt -> dt.computeDiff(plcFile, temp).stream())
                .collect(Collectors.toList());
        }

        /**
         * The TreeSet drops duplicates and sorts by Route's natural order, so ALL yields cpu and
         * scan at or above the threshold and only cpu below it.
         */
        public Set<Route> routesFor(int threshold) {
            return routes.stream()
                .filter(route -> meetsThreshold(threshold) || route != Route.scan)
                .collect(Collectors.toCollection(TreeSet::new));
        }

        @Override
        public String toString() {
            return name;
        }

        public enum DiffTarget {
            plc("CPU", (leftPlc, rightPlc) -> PlcDiffer.compareBaseGroups(leftPlc, rightPlc, true)),
            px("Protos X", "with less terminals",
                (leftPlc, rightPlc) -> PlcDiffer.comparePxSystems(leftPlc, rightPlc)),
            gs("GS drive", (leftPlc, rightPlc) -> PlcDiffer.compareGsDrives(leftPlc, rightPlc)),
            amc("AMC", (leftPlc, rightPlc) -> PlcDiffer.compareBaseGroups(leftPlc, rightPlc, false));

            private String label;
            private String solution;
            private BiFunction<AdcPlc, AdcPlc, List<PlcDifference>> diff;

            private DiffTarget(String label,
                    BiFunction<AdcPlc, AdcPlc, List<PlcDifference>> diff) {
                this(label, "later", diff);
            }

            private DiffTarget(String label, String solution,
                    BiFunction<AdcPlc, AdcPlc, List<PlcDifference>> diff) {
                this.label = label;
                this.solution = solution;
                this.diff = diff;
            }

            public List<PlcDifference> computeDiff(AdcPlc leftPlc, AdcPlc rightPlc) {
                return diff.apply(leftPlc, rightPlc);
            }

            public String getSolution() {
                return solution;
            }

            @Override
            public String toString() {
                return label;
            }
        }
    }
}
