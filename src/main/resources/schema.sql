CREATE TABLE IF NOT EXISTS openapi_protocol_group (
    id            BIGINT PRIMARY KEY,
    group_name    VARCHAR(255),
    parent_id     BIGINT,
    enable_status INT,
    sort          INT,
    remark        VARCHAR(1024),
    update_time   DATETIME
);

CREATE TABLE IF NOT EXISTS openapi_protocol_base (
    id               BIGINT AUTO_INCREMENT PRIMARY KEY,
    group_id         BIGINT,
    protocol_name    VARCHAR(255),
    url              VARCHAR(512) NOT NULL,
    http_method      VARCHAR(16)  NOT NULL,
    platform_version VARCHAR(64),
    enable_status    INT,
    sort             INT,
    remark           TEXT,
    UNIQUE KEY uk_url_method (url, http_method)
);

CREATE TABLE IF NOT EXISTS openapi_protocol_request_info (
    id             BIGINT AUTO_INCREMENT PRIMARY KEY,
    protocol_id    BIGINT,
    param_name     VARCHAR(255),
    param_type     VARCHAR(64),
    param_position INT,
    required       BOOLEAN,
    remark         TEXT,
    example        TEXT,
    `index`        INT,
    parent_index   INT,
    KEY idx_protocol_id (protocol_id)
);

CREATE TABLE IF NOT EXISTS openapi_protocol_response_info (
    id            BIGINT AUTO_INCREMENT PRIMARY KEY,
    protocol_id   BIGINT,
    response_code VARCHAR(16),
    param_name    VARCHAR(255),
    param_type    VARCHAR(64),
    remark        TEXT,
    example       TEXT,
    `index`       INT,
    parent_index  INT,
    KEY idx_protocol_id (protocol_id)
);
