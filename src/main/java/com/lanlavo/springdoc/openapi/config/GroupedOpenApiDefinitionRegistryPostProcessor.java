/*
 * Registers one GroupedOpenApi bean per GroupedOpenApiEnum constant before any beans are created,
 * so each enum entry becomes a springdoc group without a separate @Bean method.
 * postProcessBeanFactory walks the constants in declaration order, builds each group with
 * createGroupedOpenApiInstance, and registers a definition whose supplier hands back that prebuilt
 * instance. Bean names come from the group name, so the constants' group names must be distinct.
 */
package com.lanlavo.springdoc.openapi.config;

import com.lanlavo.springdoc.openapi.enums.GroupedOpenApiEnum;

import org.springdoc.core.GroupedOpenApi;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnWebApplication
public class GroupedOpenApiDefinitionRegistryPostProcessor implements BeanFactoryPostProcessor {

    /**
     * Copies every enum property into the builder; the enum is the single source for group name,
     * display text, id/parent sequence, sort and path patterns.
     */
    private GroupedOpenApi createGroupedOpenApiInstance(GroupedOpenApiEnum groupedOpenApiEnum) {
        // A null or empty pathsToMatch falls back to the single pattern "/api/test", so such a
        // group still has a pattern instead of none.
        return GroupedOpenApi.builder()
                .group(groupedOpenApiEnum.getGroupName())
                .displayName(groupedOpenApiEnum.getDisplayName())
                .remark(groupedOpenApiEnum.getRemark())
                .sequence(groupedOpenApiEnum.getId(), groupedOpenApiEnum.getParentId())
                .sort(groupedOpenApiEnum.getSort())
                .pathsToMatch(groupedOpenApiEnum.getPathsToMatch() != null && groupedOpenApiEnum.getPathsToMatch().length > 0 ? groupedOpenApiEnum.getPathsToMatch() : new String[]{"/api/test"})
                .pathsToExclude(groupedOpenApiEnum.getPathsToExclude())
                .build();
    }

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
        // Fails with a ClassCastException if the context uses a bean factory that is not a
        // DefaultListableBeanFactory, since registration needs its registry methods.
        DefaultListableBeanFactory defaultListableBeanFactory = (DefaultListableBeanFactory) beanFactory;
        for (GroupedOpenApiEnum groupedOpenApiEnum : GroupedOpenApiEnum.values()) {
            GroupedOpenApi instance = createGroupedOpenApiInstance(groupedOpenApiEnum);
            // The supplier returns the same instance built above, so the container does no
            // construction of its own for these beans.
            BeanDefinition beanDefinition = BeanDefinitionBuilder.genericBeanDefinition(GroupedOpenApi.class, () -> instance).getBeanDefinition();
            // Bean name is the group plus a fixed suffix, e.g. group "order" gives
            // "orderGroupedOpenApi"; two constants with the same group name map to the same bean
            // name.
            defaultListableBeanFactory.registerBeanDefinition(String.format("%sGroupedOpenApi", instance.getGroup()), beanDefinition);
        }
    }

}
