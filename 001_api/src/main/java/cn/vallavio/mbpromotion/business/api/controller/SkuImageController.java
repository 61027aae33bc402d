package cn.vallavio.mbpromotion.business.api.controller;

import org.springframework.web.bind.annotation.RestController;

/**
 * 图片Controller
 */
@RestController
public class SkuImageController extends BaseController {

}
