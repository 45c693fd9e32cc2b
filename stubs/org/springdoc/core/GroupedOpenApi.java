// Stand-in for springdoc's GroupedOpenApi: the project was written against a modified springdoc
// whose group also carries an id, a parent id, a sort and a remark, and that build can't be had.
// This class takes the served class's place on the class path (stubs/ is a source root ahead of
// the springdoc jar): the members springdoc 1.7.0 calls on it, plus the four the project reads.
package org.springdoc.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springdoc.core.customizers.OpenApiCustomiser;
import org.springdoc.core.customizers.OperationCustomizer;
import org.springdoc.core.customizers.RouterOperationCustomizer;
import org.springdoc.core.filters.OpenApiMethodFilter;

public class GroupedOpenApi {

    private final Builder builder;

    private List<OpenApiCustomiser> openApiCustomisers = new ArrayList<>();

    private List<OperationCustomizer> operationCustomizers = new ArrayList<>();

    private List<OpenApiMethodFilter> openApiMethodFilters = new ArrayList<>();

    private final List<RouterOperationCustomizer> routerOperationCustomizers = new ArrayList<>();

    private GroupedOpenApi(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getGroup() {
        return builder.group;
    }

    /**
     * The name shown for the group; the group key when none was given.
     */
    public String getDisplayName() {
        return StringUtils.defaultIfEmpty(builder.displayName, builder.group);
    }

    public Long getId() {
        return builder.id;
    }

    public Long getParentId() {
        return builder.parentId;
    }

    public Integer getSort() {
        return builder.sort;
    }

    public String getRemark() {
        return builder.remark;
    }

    public List<String> getPathsToMatch() {
        return builder.pathsToMatch;
    }

    public List<String> getPathsToExclude() {
        return builder.pathsToExclude;
    }

    // springdoc reads these filters too; the project sets none of them.
    public List<String> getPackagesToScan() {
        return null;
    }

    public List<String> getPackagesToExclude() {
        return null;
    }

    public List<String> getProducesToMatch() {
        return null;
    }

    public List<String> getConsumesToMatch() {
        return null;
    }

    public List<String> getHeadersToMatch() {
        return null;
    }

    public List<OpenApiCustomiser> getOpenApiCustomisers() {
        return openApiCustomisers;
    }

    public List<OperationCustomizer> getOperationCustomizers() {
        return operationCustomizers;
    }

    public List<RouterOperationCustomizer> getRouterOperationCustomizers() {
        return routerOperationCustomizers;
    }

    public List<OpenApiMethodFilter> getOpenApiMethodFilters() {
        return openApiMethodFilters;
    }

    // The global customizers and filters are put ahead of the group's own.
    public GroupedOpenApi addAllOpenApiCustomizer(Collection<? extends OpenApiCustomiser> customisers) {
        openApiCustomisers = prepend(customisers, openApiCustomisers);
        return this;
    }

    public GroupedOpenApi addAllOperationCustomizer(Collection<? extends OperationCustomizer> customizers) {
        operationCustomizers = prepend(customizers, operationCustomizers);
        return this;
    }

    public GroupedOpenApi addAllOpenApiMethodFilter(Collection<? extends OpenApiMethodFilter> filters) {
        openApiMethodFilters = prepend(filters, openApiMethodFilters);
        return this;
    }

    private static <T> List<T> prepend(Collection<? extends T> first, List<T> then) {
        List<T> all = new ArrayList<>(first);
        all.addAll(then);
        return all;
    }

    public static class Builder {

        private String group;

        private String displayName;

        private String remark;

        private Long id;

        private Long parentId;

        private Integer sort;

        private List<String> pathsToMatch;

        private List<String> pathsToExclude;

        private Builder() {
        }

        public Builder group(String group) {
            this.group = group;
            return this;
        }

        public Builder displayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder remark(String remark) {
            this.remark = remark;
            return this;
        }

        /**
         * The group's place in the tree of GroupedOpenApiEnum: its id and its parent's (0 at the top).
         */
        public Builder sequence(Long id, Long parentId) {
            this.id = id;
            this.parentId = parentId;
            return this;
        }

        public Builder sort(Integer sort) {
            this.sort = sort;
            return this;
        }

        public Builder pathsToMatch(String... pathsToMatch) {
            this.pathsToMatch = Arrays.asList(pathsToMatch);
            return this;
        }

        public Builder pathsToExclude(String... pathsToExclude) {
            this.pathsToExclude = Arrays.asList(pathsToExclude);
            return this;
        }

        /**
         * Builds with no checks, so a null group or a group with no paths still gives a
         * GroupedOpenApi here, unlike springdoc, whose constructor throws on a null group and
         * throws an IllegalStateException when paths, packages, produces, consumes and headers to
         * match are all empty.
         */
        public GroupedOpenApi build() {
            return new GroupedOpenApi(this);
        }
    }
}
