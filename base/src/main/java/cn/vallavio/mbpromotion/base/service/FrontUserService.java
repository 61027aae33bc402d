package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.frontuser.vo.UserAddressVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserAddress;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.FrontUserMapper;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class FrontUserService extends ServiceImpl<FrontUserMapper, FrontUser> {

    public List<FrontUser> getByField(String column, Object value) {
        throw new UnsupportedOperationException("TODO");
    }

    public List<UserAddressVo> getUserAddressList(Integer userId) {
        throw new UnsupportedOperationException("TODO");
    }

    public int saveOrUpdateUserAddress(UserAddress userAddress, Integer defaultAddressId) {
        throw new UnsupportedOperationException("TODO");
    }

    public UserAddress getAddressByAddressId(Integer userAddressId) {
        throw new UnsupportedOperationException("TODO");
    }

    public boolean removeUserAddress(Integer userAddressId) {
        throw new UnsupportedOperationException("TODO");
    }
}
