/*
 * Exposes GET /api/springdoc/example, which calls ProtocolBaseInfoService.getAll(), discards its
 * result and always answers with an empty string.
 */
package com.lanlavo.springdoc.openapi.service.springdoc;

import com.lanlavo.springdoc.openapi.service.protocol.ProtocolBaseInfoService;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/springdoc")
public class SpringDocController {

    @Resource
    private ProtocolBaseInfoService protocolBaseInfoService;


    @GetMapping("/example")
    public String example(){
        protocolBaseInfoService.getAll();
        return "";
    }
}
